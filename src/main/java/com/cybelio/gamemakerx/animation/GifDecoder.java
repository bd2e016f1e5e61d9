/*
 * Decodes a GIF held in a stream into a list of Android bitmaps, each with a delay. read() loads
 * all bytes, checks the header, and then walks the blocks by byte offset. Each graphic control
 * extension sets the pending disposal and delay. Each image block is wrapped into a standalone
 * one-image GIF, which decodeFrame() hands to BitmapFactory. After each image, advance() moves the
 * disposal and bitmap into the "previous" fields, which the next frame is drawn over or restored
 * from. getFrame() and getDelay() read the stored frames once read() has returned.
 */
package com.cybelio.gamemakerx.animation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder
{

   /**
    * Logical screen size, compared with each image's size in decodeFrame().
    */
   protected int width;
   protected int height;
   /**
    * Bitmap a new frame is composited over when disposal is 1, or the restored frame when the
    * prior disposal was 3.
    */
   protected Bitmap previousFrame;
   protected Bitmap currentFrame;
   protected int frameCount;
   protected ArrayList<Frame> frames;
   protected int status;
   /**
    * Disposal method from the latest graphic control extension, with 0 mapped to 1. advance()
    * resets it to 0.
    */
   protected int disposal = 0;
   protected int previousDisposal = 0;
   /**
    * Pending frame delay in milliseconds. getDelay() also overwrites it.
    */
   protected int delay = 0;
   private ScreenDescriptor screenDescriptor;
   private GraphicControlBlock graphicControl;
   private ImageDescriptor imageDescriptor;
   /**
    * Read position in the byte array. Every parsed block advances it by that block's size.
    */
   private int offset = 0;


   /**
    * Builds a one-image GIF from the header and screen block (with any global colour table), the
    * current control block if one exists, the image block and the trailer, then decodes it.
    * Returns the decoded bitmap, that bitmap drawn over previousFrame when disposal is 1,
    * previousFrame when decoding yields null, or null on IOException.
    */
   @SuppressLint("NewApi")
   private Bitmap decodeFrame()
   {

      Bitmap ret = null;
      byte[] frame = null;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try
      {

         baos.write(screenDescriptor.data);

         if (graphicControl != null)
         {

            // When the image rectangle differs in size from the logical screen and the
            // transparency bit is clear, the bit is set in the shared control block before that
            // block is copied.
            if ((width != imageDescriptor.getWidth() || height != imageDescriptor.getHeight()) && graphicControl.getTransparentFlag() == 0)
            {
               graphicControl.enableTransparency();
            }
            baos.write(graphicControl.data);

         }

         baos.write(imageDescriptor.data);

         // Trailer byte so the decoder receives a complete file.
         baos.write(0x3b);

         baos.flush();

         BitmapFactory.Options opts = new BitmapFactory.Options();
         opts.inMutable = true;
         opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
         frame = baos.toByteArray();

         Bitmap i = BitmapFactory.decodeStream(new BufferedInputStream(new ByteArrayInputStream(frame)));

         if (i != null)
         {
            ret = i;
            // A fresh screen-sized bitmap receives the previous frame and then the new image, both
            // drawn at 0,0.
            if (disposal == 1 && previousFrame != null)
            {
               ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(ret);
               canvas.drawBitmap(previousFrame, 0, 0, null);
               canvas.drawBitmap(i, 0, 0, null);
            }
         }
         else
         {
            // A decode failure repeats the previous frame, which is still null for a first image.
            ret = previousFrame;
         }

      }
      catch (IOException e)
      {
         e.printStackTrace();
         return null;
      }
      finally
      {
         try
         {
            baos.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
      return ret;
   }

   /**
    * Returns -1 for an index outside 0..frameCount-1. Otherwise it returns the stored delay, with
    * anything under 20 ms replaced by 100. For example, GIF delay 1 gives 10 ms, which becomes
    * 100, while delay 5 gives 50, which is kept.
    */
   public int getDelay(int index)
   {

      delay = -1;
      if ((index >= 0) && (index < frameCount))
      {
         delay = frames.get(index).delay;
         if (delay < 20)
         {
            delay = 100;
         }
      }

      return delay;
   }

   public Bitmap getFrame(int index)
   {

      Bitmap ret = null;

      if (frameCount <= 0)
      {
         return null;
      }
      // Wraps indexes past the end: with 3 frames, index 5 gives frame 2.
      index = index % frameCount;

      ret = frames.get(index).image;
      return ret;
   }

   public int getFrameCount()
   {

      return frameCount;
   }

   /**
    * Clears only the counters, offset and frame list. Width, previousFrame, disposal and the
    * parsed blocks keep their values from any earlier read().
    */
   protected void reset()
   {

      status = 0;
      frameCount = 0;
      offset = 0;
      frames = new ArrayList<Frame>();
   }

   /**
    * Returns 0 after the trailer, 1 when the first three bytes are not "GIF", and 2 for a null
    * stream. Throws IOException when the data ends before a trailer, an unknown block or extension
    * label appears, or a block runs past the array.
    */
   public int read(InputStream in) throws IOException
   {
      reset();

      if (in != null)
      {
         byte[] data = IoUtils.readAll(in);
         try
         {
            screenDescriptor = new ScreenDescriptor(data, offset);
            // Offset now points at the first block after the screen block and its colour table.
            offset += screenDescriptor.size;

            width = screenDescriptor.getWidth();
            height = screenDescriptor.getHeight();

            /** File format check **/
            String signature = screenDescriptor.getSignature();
            if (!signature.equals("GIF"))
            {
               return 1;
            }

            /** scan for blocks */

            while (true)
            {
               if (offset < 0 || offset >= data.length)
               {
                  /** Missing trailer */
                  throw new IOException();
               }
               if (data[offset] == 0x3b)
               {
                  break;
               }
               if (data[offset] == 0x2c)
               {
                  /** Image */
                  imageDescriptor = new ImageDescriptor(data, offset);
                  offset += imageDescriptor.size;

                  frameCount++;

                  /** Disposal Method check **/
                  if (previousDisposal > 0)
                  {
                     if (previousDisposal == 3)
                     {
                        // Restore to previous
                        previousFrame = (frameCount - 2 > 0) ? getFrame(frameCount - 2 - 1) : null;
                     }
                  }

                  currentFrame = decodeFrame();

                  // The frame captures the delay before advance() clears it.
                  frames.add(new Frame(currentFrame, delay));

                  advance();
               }
               else if (data[offset] == 0x21)
               {
                  /** Extension */
                  if (offset + 1 >= data.length)
                  {
                     throw new IOException();
                  }
                  // The parsed control block stays in its field after advance(), so a later image
                  // with no control extension of its own reuses it.
                  if (data[offset + 1] == (byte) 0xf9)
                  {
                     /** graphic control extension */
                     graphicControl = new GraphicControlBlock(data, offset);
                     offset += graphicControl.size;

                     disposal = graphicControl.getDisposalMethod();
                     if (disposal == 0)
                     {
                        // Unspecified disposal (0) is treated like 1, which composites over the
                        // previous frame.
                        disposal = 1;
                     }

                     // GIF delays count hundredths of a second, so ×10 gives milliseconds; for
                     // example 8 becomes 80.
                     delay = graphicControl.getDelayTime() * 10;
                  }
                  else
                  {
                     // Application, comment and plain-text extensions are parsed only for their
                     // size and then skipped.
                     Object ext;
                     if (data[offset + 1] == (byte) 0xff)
                     {
                        ext = new ApplicationBlock(data, offset);
                        offset += ((ApplicationBlock) ext).size;
                     }
                     else if (data[offset + 1] == (byte) 0xfe)
                     {
                        ext = new CommentBlock(data, offset);
                        offset += ((CommentBlock) ext).size;
                     }
                     else if (data[offset + 1] == 1)
                     {
                        ext = new PlainTextBlock(data, offset);
                        offset += ((PlainTextBlock) ext).size;
                     }
                     else
                     {
                        /** Unexpected Extension */
                        throw new IOException();
                     }
                  }
               }
               else
               {
                  /** Unexpected */
                  throw new IOException();
               }
            }
         }
         catch (IndexOutOfBoundsException e)
         {
            /** Truncated block */
            throw new IOException(e);
         }

      }
      else
      {
         // no input stream
         status = 2;
      }
      return status;
   }

   protected void advance()
   {

      previousDisposal = disposal;
      previousFrame = currentFrame;

      disposal = 0;
      delay = 0;
   }

   /**
    * Holds 13 bytes (6 of signature and version plus 7 of screen descriptor) and any global colour
    * table. In packed byte 10, bit 7 flags the table and the low 3 bits N give a table of
    * 3·2^(N+1) bytes; N=7 gives 768, for 781 bytes in total. The whole block is copied into every
    * one-image GIF.
    */
   private class ScreenDescriptor
   {

      public byte[] data = null;
      public int size = 0;

      public ScreenDescriptor(byte[] screenData, int screenOffset)
      {

         boolean flag = (screenData[screenOffset + 10] & 0x80) != 0;
         int colorResolution = screenData[screenOffset + 10] & 0x7;

         size = 13;
         if (flag)
         {
            size += (3 * Math.pow(2, colorResolution + 1));
         }

         data = new byte[size];
         System.arraycopy(screenData, screenOffset, data, 0, size);
      }

      public int getHeight()
      {

         // Little-endian 16-bit value from bytes 8 and 9.
         return (((int) data[8]) & 0xff) + ((((int) data[9]) & 0xff) << 8);
      }

      public String getSignature()
      {

         return new String(data, 0, 3);
      }

      public int getWidth()
      {

         return (((int) data[6]) & 0xff) + ((((int) data[7]) & 0xff) << 8);
      }
   }

   /**
    * Size covers 10 bytes from the 0x2c separator, a local table sized like the global one, one
    * code-size byte, then length-prefixed sub-blocks up to the zero terminator. With no local
    * table and sub-blocks of 255 and 10 bytes: 10+1+1+255+1+10+1 = 279.
    */
   private class ImageDescriptor
   {

      public byte[] data = null;
      public int size = 0;

      public ImageDescriptor(byte[] imageData, int imageOffset)
      {

         boolean flag = (imageData[imageOffset + 9] & 0x80) != 0;
         int colorResolution = imageData[imageOffset + 9] & 0x7;

         size = 10;
         if (flag)
         {
            size += (int) (3 * Math.pow(2.0, colorResolution + 1));
         }

         // skip the code size byte, then the data sub-blocks up to the terminator
         size++;
         int length = ((int) imageData[imageOffset + size]) & 0xff;
         size++;
         while (length != 0)
         {
            size += length;
            length = ((int) imageData[imageOffset + size]) & 0xff;
            size++;
         }

         data = new byte[size];
         System.arraycopy(imageData, imageOffset, data, 0, size);
      }

      public int getHeight()
      {

         // Height sits at bytes 7–8 and width at 5–6, after the left and top positions.
         return (((int) data[7]) & 0xff) + ((((int) data[8]) & 0xff) << 8);
      }

      public int getWidth()
      {

         return (((int) data[5]) & 0xff) + ((((int) data[6]) & 0xff) << 8);
      }
   }

   /**
    * Fixed 8 bytes: introducer, label, block size, packed byte 3, delay in bytes 4–5, transparent
    * index and terminator. The packed byte holds reserved bits 5–7, disposal bits 2–4, user input
    * bit 1 and transparency bit 0.
    */
   private class GraphicControlBlock
   {

      public byte[] data = null;
      public int size = 8;

      public GraphicControlBlock(byte[] graphicControlData, int graphicControlOffset)
      {

         data = new byte[8];
         System.arraycopy(graphicControlData, graphicControlOffset, data, 0, 8);
      }

      public int getDelayTime()
      {

         return (((int) data[4]) & 0xff) + ((((int) data[5]) & 0xff) << 8);
      }

      public int getDisposalMethod()
      {

         return (data[3] & 0x1c) >> 2;
      }

      public int getReserved()
      {

         return (data[3] & 0xe0) >> 5;
      }

      public int getTransparentFlag()
      {

         return data[3] & 0x1;
      }

      public int getUserInputFlag()
      {

         return (data[3] & 0x2) >> 1;
      }

      /**
       * Rebuilds the packed byte from its own fields with bit 0 set. This changes the stored data,
       * so any later image reusing this block also carries the flag.
       */
      public void enableTransparency()
      {

         int a = (getReserved() << 5) | (getDisposalMethod() << 2) | (getUserInputFlag() << 1) | 1;
         data[3] = (byte) Integer.parseInt(IoUtils.toPaddedHex(a, 2), 16);
      }
   }

   private class PlainTextBlock
   {

      public byte[] data = null;
      /**
       * 15 fixed bytes precede the sub-blocks: introducer, label, block size and 12 header bytes.
       */
      public int size = 15;

      public PlainTextBlock(byte[] bytes, int offset)
      {

         int length = ((int) bytes[offset + size]) & 0xff;
         size++;
         while (length != 0)
         {
            size += length;
            length = ((int) bytes[offset + size]) & 0xff;
            size++;
         }

         data = new byte[size];
         System.arraycopy(bytes, offset, data, 0, size);
      }

   }

   private class ApplicationBlock
   {

      public byte[] data = null;
      /**
       * 14 fixed bytes precede the sub-blocks: introducer, label, block size and 11 identifier
       * bytes.
       */
      public int size = 14;

      public ApplicationBlock(byte[] bytes, int offset)
      {

         int length = ((int) bytes[offset + size]) & 0xff;
         size++;
         while (length != 0)
         {
            size += length;
            length = ((int) bytes[offset + size]) & 0xff;
            size++;
         }

         data = new byte[size];
         System.arraycopy(bytes, offset, data, 0, size);
      }

   }

   private class CommentBlock
   {

      public byte[] data = null;
      /**
       * Only the introducer and label precede the sub-blocks.
       */
      public int size = 2;

      public CommentBlock(byte[] bytes, int offset)
      {

         int length = ((int) bytes[offset + size]) & 0xff;
         size++;
         while (length != 0)
         {
            size += length;
            length = ((int) bytes[offset + size]) & 0xff;
            size++;
         }

         data = new byte[size];
         System.arraycopy(bytes, offset, data, 0, size);
      }
   }

   /**
    * Pairs a decoded bitmap with its delay in milliseconds.
    */
   private static class Frame
   {

      public Bitmap image;
      public int delay;

      public Frame(Bitmap image, int delay)
      {

         this.image = image;
         this.delay = delay;
      }
   }
}
