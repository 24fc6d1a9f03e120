/*
 * Plain JAXB data holder with public fields that Loader saves and loads back.
 */
package com.cydavik.util.data;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A JAXB object for the Loader test, listed in this package's jaxb.index.
 */
@XmlRootElement
public class Note {

	public String title;
	public int count;
}
