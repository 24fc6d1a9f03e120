package com.cydavik.util.image;

import com.cydavik.util.io.FileUtil;
import com.cydavik.util.math.Rectangle;
import com.cydavik.util.math.Resizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageUtil
{
  /**
   * Returns null, without throwing, when ImageIO finds no reader for the file; force only covers
   * read errors raised by a reader.
   */
  public static BufferedImage readImage(File file, boolean force) throws IOException
  {
    if (file == null)
      throw new IllegalArgumentException("image file can not be null");
    
    if (!file.exists())
      throw new IOException("source image file does not exist!");
    
    BufferedImage imgOriginal = null;
    try
    {
      imgOriginal = ImageIO.read(file);
      return imgOriginal;
    }
    catch(IIOException e)
    {
      // Only IIOException takes the fallback; other IOExceptions propagate as thrown.
      if (force == false)
        throw e;
      
      return forcedImageRead(file);
    }

    
  }
  /**
   * Reads the raw raster of the first image only, with no colour conversion applied to the
   * samples.
   */
  private static BufferedImage forcedImageRead(File file) throws IOException
  {
    ImageInputStream input = ImageIO.createImageInputStream(file);
    Iterator<ImageReader> iter = ImageIO.getImageReaders(input);
    ImageReader reader = null;
    // Takes the first reader that can read rasters; if none can, the last reader listed is used
    // anyway.
    while (iter.hasNext()) 
    {
      reader = iter.next();
      if (reader.canReadRaster()) 
        break;
    }

    // Null only when no reader at all claims the stream.
    if (reader == null)
    {
      input.close();
      throw new IOException("input file could not be read");
    }

    Raster raster;
    try
    {
      reader.setInput(input);
      raster = reader.readRaster(0, null);
    }
    finally
    {
      reader.dispose();
      input.close();
    }
    int type = 0;
    // Bands are mapped by count only: 1 gives gray, 3 gives BGR, 4 gives ABGR; any other count is
    // rejected.
    switch (raster.getNumBands())
    {
        case 1:
            type = BufferedImage.TYPE_BYTE_GRAY;
            break;
        case 3:
            type = BufferedImage.TYPE_3BYTE_BGR;
            break;
        case 4:
            type = BufferedImage.TYPE_4BYTE_ABGR;
            break;
        default:
            throw new UnsupportedOperationException();
    }
    BufferedImage result = new BufferedImage(raster.getWidth(), raster.getHeight(), type);
    result.getRaster().setRect(raster);
    return result;
  }
  
  public static BufferedImage resize(BufferedImage img,int newW, int newH) 
  {  
    int w = img.getWidth();  
    int h = img.getHeight();  
    int type = img.getType();
    // The BufferedImage constructor rejects TYPE_CUSTOM, so such images are redrawn as opaque
    // RGB.
    if (type == BufferedImage.TYPE_CUSTOM)
      type = BufferedImage.TYPE_INT_RGB;
    BufferedImage dimg = new BufferedImage(newW, newH, type);
    Graphics2D g = dimg.createGraphics();  
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,  
    RenderingHints.VALUE_INTERPOLATION_BILINEAR);  

    
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    

    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    
    // Stretches the whole source to newW x newH; the aspect ratio is not kept.
    g.drawImage(img, 0, 0, newW, newH, 0, 0, w, h, null);  
    g.dispose();  
    return dimg;  
}  
  
  public static BufferedImage resizeSmooth(BufferedImage originalImage, int newW, int newH) 
  {  
     int type = originalImage.getType();
     if (type == BufferedImage.TYPE_CUSTOM || originalImage.getColorModel().hasAlpha())
       type = BufferedImage.TYPE_INT_RGB;
     

      Image resizedImage = originalImage.getScaledInstance(newW, newH, Image.SCALE_SMOOTH);
      // The size is read back from the scaled image rather than taken from newW and newH.
      BufferedImage bufferedImage = new BufferedImage(resizedImage.getWidth(null),
              resizedImage.getHeight(null),type);

      Graphics g = bufferedImage.createGraphics();    
      // Filling with white first makes transparent source pixels come out white in the result.
      g.setColor(Color.white);
      g.fillRect(0, 0, resizedImage.getWidth(null),resizedImage.getHeight(null));
      g.drawImage(resizedImage, 0, 0, null);
      g.dispose();
     
     
     return bufferedImage;
  }  

  /**
   * Resize a image to best fit in a box defined by maxwidth/maxheight.
   * 
   * @param fileOriginal
   *          input file (original image)
   * @param resized
   *          resized file
   * @param maxwidth
   *          maximum width for resized file
   * @param maxheight
   *          maximum heigth for resizedfile
   * @return true if was resized to be displayed (was bigger than the maxwidth/maxheight
   * @throws IOException
   */
  public static boolean resizeToFit(File fileOriginal, File resized, int maxwidth, int maxheight) throws IOException
  {
    if ((fileOriginal == null) || (resized == null))
      throw new IllegalArgumentException("input files can not be null");
    
    if (!fileOriginal.exists())
      throw new IOException("source image file does not exist!");
    
    // readImage can return null for an unrecognised format, which the next call reports as
    // IllegalArgumentException.
    BufferedImage imgOriginal = readImage(fileOriginal, true);

    
    return resizeToFit(imgOriginal, resized, maxwidth, maxheight, fileOriginal);
  }
  
  /**
   * Resize a image (supplied by a buffered image) to best fit in a box defined by maxwidth/maxheight.
   * In case of the image don t need to be resized, then e case of the a fileOriginal is supplied
   * it is copied do resized file.
   * 
   * @param image
   *          image to be resized
   * @param resized
   *          resized file
   * @param maxwidth
   *          maximum width for resized file
   * @param maxheight
   *          maximum heigth for resizedfile
   * @return true if was resized to be displayed (was bigger than the maxwidth/maxheight
   * @throws IOException
   */
  public static boolean resizeToFit(BufferedImage image, File resized, int maxwidth, int maxheight, File fileOrig) throws IOException
  {
    if ((image == null) || (resized == null))
      throw new IllegalArgumentException("input files can not be null");
    
    int imageWidth  = image.getWidth(null);
    int imageHeight = image.getHeight(null);

    Rectangle rectangle = Resizer.resizeToFit(imageWidth,imageHeight,maxwidth,maxheight);
    // A null rectangle means the image already fits: the original file is copied as is, or the
    // image is re-encoded when no original exists.
    if (rectangle == null)
    {
    	if (fileOrig != null && fileOrig.exists())
    	{
    		// The same absolute path means resized is the original, so it is left untouched.
    		if (fileOrig.getAbsolutePath().equals(resized.getAbsolutePath()) == false)
    			FileUtil.copy(fileOrig, resized);
    	}
    	else
    	{
    		ImageIO.write(resizeSmooth(image, imageWidth, imageHeight), "jpg", resized);
    	}
    	
    	return false;
    }
    
    // Sizes are truncated to int, e.g. 133.9 becomes 133; getLength() is passed as the width.
    image = resizeSmooth(image, (int)rectangle.getLength(),(int)rectangle.getHeight());
    
    // Parent folders are created only on this path, not before the copy or the write above.
    FileUtil.createParentFolders(resized);
    
    // Always JPEG, whatever extension resized has.
    ImageIO.write(image, "jpg", resized);
    
    return true;

  }
  
  public static void main(String[] args) throws IOException
  {
        BufferedImage bi = ImageIO.read(new File("d:/a.jpg"));   
  }

}
