/*
 * Loads media types and their extensions when the class is first used and answers lookups both
 * ways. Each properties key is a media type whose value holds space-separated extensions; the key
 * gets a MimeEntity in hashContentType and each extension maps back to the key in extensionMime.
 * loadFromFile parses a text file of lines of the same shape.
 */
package com.cydavik.util.mime;

import com.cydavik.util.PropertiesFileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MimeType
{

	private static final Map<String, MimeEntity> hashContentType;
	private static final Map<String, String> extensionMime = new HashMap<String, String>();

	// loaded after extensionMime exists, since loading fills it
	static
	{
		hashContentType = loadFromProperties("mime");
	}

	public static String getMimeFromExtensionType(String ext)
	{
		if (ext == null || ext.isEmpty())
		{
			return null;
		}
		// Only the text after the last dot is used, so "photo.jpg" looks up "jpg"; the lookup is
		// case-sensitive and gives null when nothing matches.
		if (ext.contains("."))
			ext = ext.substring(ext.lastIndexOf(".") + 1);

		ext = ext.trim();
		return extensionMime.get(ext);
	}

	public static String getExtFromType(String mediaType)
	{
		if (mediaType != null)
		{
			// Parameters are cut off and the type lowercased, so "Text/HTML; charset=UTF-8" looks
			// up "text/html"; null or unknown types give an empty string, otherwise the first
			// listed extension is returned.
			mediaType = mediaType.toLowerCase();
			if (mediaType.contains(";"))
			{
				mediaType = mediaType.substring(0, mediaType.indexOf(";"));
			}
		}
		String retorno = "";
		MimeEntity mime = hashContentType.get(mediaType);
		if (mime != null)
		{
			List<String> list = mime.getListExt();
			if (list != null && list.size() > 0)
			{
				retorno = list.get(0);
			}
		}

		return retorno;
	}

	@SuppressWarnings({ "null" })
	private static Map<String, MimeEntity> loadFromFile(String path)
	{
		Map<String, MimeEntity> hashContent = new HashMap<String, MimeEntity>();

		final int TYPE = 0;
		final int EXT = 1;

		StringBuilder sb = new StringBuilder();
		File file = new File(path);

		String type = "";
		String ext = "";
		int state = TYPE;
		int lastState = TYPE;

		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
			int c = in.read(), lastc = c;
			// Reading stops at end of file (-1) or at a zero byte, and a last line without a
			// newline is not stored.
			while (c > 0)
			{

				if (c == ' ')
				{
					if (lastState == TYPE)
					{
						type = sb.toString();
						sb.setLength(0);
						state = EXT;
					}

					// From the second extension on, each space after a non-space adds a separator,
					// so "image/jpeg jpg jpe" builds "jpg;jpe" for MimeEntity to split.
					if (state == EXT && lastc != ' ' && lastState != TYPE)
					{
						sb.append(";");
					}

				}
				else if (c == '\n')
				{

					if (state == EXT)
					{
						ext = sb.toString();
					}
					else if (state == TYPE && type.equals(""))
					{
						type = sb.toString();
					}

					state = TYPE;
					MimeEntity mime = new MimeEntity(type.trim(), ext);
					hashContent.put(type, mime);
					sb.setLength(0);
					type = "";
					ext = "";
				}
				else
				{
					sb.append((char) c);
				}

				lastState = state;
				lastc = c;
				c = in.read();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return hashContent;
	}

	private static Map<String, MimeEntity> loadFromProperties(String propertiesname)
	{
		Map<String, MimeEntity> hashContent = new HashMap<String, MimeEntity>();
		PropertiesFileLoader loader = new PropertiesFileLoader(propertiesname);
		for (String key : loader.getKeys())
		{
			List<String> ext = loader.getStringArrayAsList(key, " ");
			MimeEntity mime = new MimeEntity(key, ext);
			hashContent.put(key, mime);
			
			for (String x : ext)
			{
				if (x == null || x.trim().isEmpty())
					continue;
				x = x.trim();
				// An extension listed under several types maps to whichever key is processed last.
				extensionMime.put(x, key);
			}
		}

		return hashContent;
	}

	public static void main(String[] args)
	{
		System.out.println(MimeType.getExtFromType("application/pdf"));
	}

}
