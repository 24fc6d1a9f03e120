package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class DtTag extends CompositeTag{
	  private static final String[] mIds =
	      new String[] { "DT" };

	  /**
	   * Create a new &lt;dt&gt; tag.
	   */
	  public DtTag ()
	  {
	  }

	  /**
	   * Return the set of tag names ("DT") handled by this tag.
	   * 
	   */
	  public String[] getIds ()
	  {
	    return (mIds);
	  }

	  /**
	   * Return the set of tag names that cause this 'dt' to terminate.
	   * 
	   */
	  public String[] getEnders ()
	  {
	    // A following DT start tag closes the open DT, so unclosed DT items in a list end one
	    // after another.
	    return (mIds);
	  }
}
