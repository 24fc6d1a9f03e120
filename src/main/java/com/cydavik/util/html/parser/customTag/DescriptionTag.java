package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class DescriptionTag extends CompositeTag
{
  /**
   * The set of names handled by this tag.
   */
  private static final String[] mIds =
      new String[] { "DESCRIPTION" };

  /**
   * Create a new &lt;description&gt; tag.
   */
  public DescriptionTag ()
  {
  }

  /**
   * Return the set of tag ids ("DESCRIPTION") handled by this tag.
   * 
   */
  public String[] getIds ()
  {
    return (mIds);
  }

  /**
   * Return the set of tag names that cause this 'description' to terminate.
   * 
   */
  public String[] getEnders ()
  {
    // The enders equal the ids, so a new DESCRIPTION start tag closes the current one and an
    // unclosed description ends at the next one.
    return (mIds);
  }
}
