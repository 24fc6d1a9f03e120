/*
 * Wraps the terms of a query found in text with HTML markup, leaving HTML tags untouched. The
 * query is parsed once per instance with a shared static Brazilian analyzer and parser. The
 * resulting scorer then drives both the default bold markup and span markup with a caller-chosen
 * class. Text is split at tags, and each piece between tags is highlighted on its own.
 */
package com.cydavik.util.index;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.br.BrazilianAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.Scorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;

public class HighLight
{
  /**
   * A fragment size of 99999 characters makes any shorter text piece come back whole as one
   * fragment instead of an excerpt.
   */
  private static Fragmenter fragmenter = new SimpleFragmenter(99999);
  private static Analyzer analyzer = new BrazilianAnalyzer();
  private static QueryParser parser  = new QueryParser("",analyzer);
  static
  {
    // With AND as the default, unmarked query terms are all required rather than alternatives.
    parser.setDefaultOperator(QueryParser.Operator.AND);
  }
  private Highlighter   bolder;
  private Scorer        scorer;

  

  public HighLight(String query) throws ParseException
  {
    // This one scorer is reused by every highlighter this instance creates.
    scorer  = new QueryScorer(parser.parse(query));
    bolder  = new Highlighter(new SimpleHTMLFormatter(), scorer);
    bolder.setTextFragmenter(fragmenter);
  }
  
  public String bold(String text) throws IOException
  {
    return highlight(bolder,text);
  }

  public String highlight(String text,String spanClass) throws IOException
  {
    Highlighter highlighter = new Highlighter(new SimpleHTMLFormatter("<span class=\""+spanClass+"\">","</span>"), scorer);
    highlighter.setTextFragmenter(fragmenter);
    return highlight(highlighter,text);
  }
  
  // Highlights only the text between HTML tags, leaving the tags untouched
  private String highlight(Highlighter highlighter,String text) throws IOException
  {
    // The "$" alternative adds a final empty match at the end, so text after the last tag is still
    // emitted. For example, "a<b>c" matches "<b>" at 1 and "" at 5, giving the pieces "a" and "c".
    Pattern p = Pattern.compile("<[^>]*>|$");
    Matcher m = p.matcher(text);
    StringBuilder sb = new StringBuilder();
    int textStart = 0;
    while (m.find())
    {
      // A match at position 0 has no text before it to highlight.
      if (m.start() != 0)
      {
        String s = text.substring(textStart, m.start());
        TokenStream tokenStream = analyzer.tokenStream("", new StringReader(s));
        String high = highlighter.getBestFragment(tokenStream, s);
        // A null result means the piece contains no query term, so the raw text is kept.
        if (high != null)
          sb.append(high);
        else
          sb.append(s);
      }
      sb.append(m.group());
      textStart = m.end();
    }

    // textStart stays 0 only for empty text, since otherwise the $ match always ends past position 0.
    if (textStart == 0)
    {
      TokenStream tokenStream = analyzer.tokenStream("", new StringReader(text));
      String high = highlighter.getBestFragment(tokenStream, text);
      return high;
    }
    return sb.toString();
  }
  
  public static void main(String[] args) throws Exception
  {
    
    HighLight hl = new HighLight("HC");
    System.out.println(hl.highlight("<p>- Acórdãos citados: <a class=\"cite\" href=\"/portal/busca?s=jurisprudencia&q=HC\">HC 84662</a>","hlo"+"n"));
  }
}
