/*
 * Describes one media type with its extensions; setting the media type splits it at the slash into
 * a trimmed type and subtype, and the extensions come as a list or a semicolon-separated string.
 */
package com.cydavik.util.mime;

import java.util.ArrayList;
import java.util.List;

public class MimeEntity {
	
	private String mediaType, type, subType;
	private List<String> listExt;
	
	public MimeEntity(String mediaType, List<String> listExt){
		setMediaType(mediaType);
		this.listExt = listExt;
	}
	
	public MimeEntity(String mediaType, String exts){
		setMediaType(mediaType);
		setListExt(exts);
	}
	
	/**
	 * The value must contain a slash or media[1] throws; mediaType itself is kept untrimmed.
	 */
	public void setMediaType(String mediaType){
		this.mediaType = mediaType;
		String []media = mediaType.split("/");
		type = media[0].trim();
		subType = media[1].trim();
	}
	
	public String getMediaType(){
		return mediaType;
	}
	
	public String getType(){
		return type;
	}
	
	public String getSubType(){
		return subType;
	}
	
	public void setListExt(List<String> listExt){
		this.listExt = listExt;
	}
	
	public void setListExt(String exts){
		this.listExt = new ArrayList<String>();
		// A semicolon at index 0 skips the split and stores the whole string as one entry; "jpg;
		// jpeg" gives [jpg, jpeg], and null or empty gives an empty list.
		if(exts != null && exts.indexOf(";") > 0){
			String ext[] = exts.split(";");
			for(int i = 0; i < ext.length; ++i){
				this.listExt.add(ext[i].trim());
			}
		} else if(exts != null && !exts.equals("")){
			this.listExt.add(exts.trim());
		}
	}
	
	public List<String> getListExt(){
		return this.listExt;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("mediaType:").append(mediaType).append("\n");
		sb.append("type:").append(type).append("\n");
		sb.append("subType:").append(subType).append("\n");
		sb.append("listExt:").append(listExt).append("");
		return sb.toString();
	}
}
