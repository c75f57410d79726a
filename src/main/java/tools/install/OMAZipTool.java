/*
 * Command-line tool that either packs a directory tree into a zip archive or extracts an archive
 * into a directory. main treats arguments starting with '-' as options and takes the first two
 * plain arguments as the archive path and the directory; -u selects extraction, and anything else
 * packs. zip opens a deflating stream and hands the tree to the recursive handleFile, which names
 * each entry by its path relative to the root directory. unzip checks that each entry resolves
 * inside the destination, creates parent directories and copies the bytes. Errors are printed, and
 * the method returns false; the verbose flag given at construction turns on per-entry progress
 * output.
 */
package tools.install;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class OMAZipTool
{
   public static void main(String args[])
   {
      String ZipFile = null;
      String ZipDir= null;
      int iUnZip =0 ;
      boolean bVerbose = false;

      for(int i = 0; i < args.length; i++)
      {
         // An argument starting with '-' holds options, and a 'u' or 'v' anywhere in it
         // sets a flag, so "-uv" and "-vu" are equivalent.
         if(args[i].startsWith("-"))
         {
            if(args[i].lastIndexOf("u") >= 0)
               iUnZip=1;
            if(args[i].lastIndexOf("v") >= 0)
               bVerbose = true;
         }
         else if(ZipFile == null)
            ZipFile = args[i];
         else if(ZipDir == null)
            ZipDir = args[i];
      }

      // Both plain arguments are required, and any plain arguments after the second are ignored.
      if ((ZipFile == null) || (ZipDir == null))
         Usage();
      else
      {
         OMAZipTool zipfile = null;

         if(iUnZip == 1)
         {
            zipfile = new OMAZipTool(bVerbose);
            zipfile.unzip(ZipFile, ZipDir);
         }
         else
         {
            zipfile = new OMAZipTool(bVerbose);
            zipfile.zip(ZipFile, ZipDir);
         }
      }
      return;
   }//static

   public static void Usage()
   {
      System.out.println("Usage: OMAZipTool [-uv] ZipFile Source/Destination");
   }

   /**
    * When true, zip and unzip print each entry name as they process it.
    */
   private boolean m_bVerbose;

   public OMAZipTool() { m_bVerbose = false; }

   public OMAZipTool(boolean verbose) { m_bVerbose = verbose; }


   //Zip all the files below
   public boolean zip(String zipName, String fsDir)
   {
      ZipOutputStream zipOut = null;

      try
      {
         // If the archive path lies inside the tree being packed, handleFile recognises the file
         // by its canonical path and leaves it out.
         zipOut = new ZipOutputStream(new FileOutputStream(zipName));
         zipOut.setMethod(ZipOutputStream.DEFLATED);       // compression method
         zipOut.setLevel(Deflater.BEST_COMPRESSION);

         //recursively go down the directory tree
         handleFile(zipOut, zipName, new File(fsDir), fsDir);

      }
      catch(IOException e)
      {
         System.out.print("OMAZipTool.zip: ");
         System.out.println(e);
         return false;
      }
      finally
      {
         try
         {
            // A failure to close also returns false, even when every entry was written.
            if(zipOut != null)
               zipOut.close();
         }
         catch(IOException e)
         {
            System.out.print("OMAZipTool.zip: ");
            System.out.println(e);
            return false;
         }
      }


      // Returns false if an I/O failure occurred; failures are also printed.
      return true;
   }//zip

   //recursive
   protected void handleFile(ZipOutputStream zipOut, String zipFilePathName,
                             File f, String rootDir) throws IOException
   {
      String zipEntryName = null;
      String FilePathName = null;

      // A directory with children only recurses and gets no entry of its own; an empty directory
      // falls through and is stored as an entry whose name ends in '/'.
      if(f.isDirectory())
      {
         if(f.list().length != 0)
         {
            String files[] = f.list();
            for(int i = 0; i < files.length; i++)
            {
               FilePathName = new StringBuffer().append(f.getPath()).append('/').append(files[i]).toString();
               handleFile(zipOut, zipFilePathName, new File(FilePathName), rootDir);
            }
            return;
         }
      }

      FilePathName  = f.getPath();

      // The root prefix is cut by length, so rootDir "dist" and file "dist/lib/a.jar" give
      // "/lib/a.jar", which keeps the leading separator.
      zipEntryName = FilePathName.substring(rootDir.length());

      // Canonical paths are compared so that different spellings of the archive's own path still
      // match and it is not added to itself.
      if(f.getCanonicalPath().equals(new File(zipFilePathName).getCanonicalPath()))
         return;

      // Windows separators become '/', the separator that zip entry names use.
      zipEntryName  = zipEntryName.replace('\\', '/');

      if(f.isDirectory())
         zipEntryName = new StringBuffer().append(zipEntryName).append("/").toString();

      if(m_bVerbose)
         System.out.println(new StringBuffer().append("Adding: ").append(zipEntryName).append("...").toString());

      ZipEntry entry = new ZipEntry(zipEntryName);

      FileInputStream fileInput = null;
      try
      {
         // Regular files are copied in 1 KB chunks until read returns -1; directories reaching
         // this point are empty and get an entry with no data.
         if(f.isFile())
         {
            fileInput = new FileInputStream(f);
            zipOut.putNextEntry(entry);

            int b = 0;

            byte[] buff = new byte[ 1024 ];
            do
            {
               b = fileInput.read(buff);

               if(b >= 0)
               {
                  zipOut.write(buff, 0, b);
               }
            }
            while(b != -1);

            zipOut.closeEntry();
            fileInput.close();
         }
         else
         {
            zipOut.putNextEntry(entry);
            zipOut.closeEntry();
         }
      }
      catch(ZipException e)
      {
         // entries that cannot be added are skipped
      }
      finally
      {
         if(fileInput != null)
            fileInput.close();
      }

      return;
   } //handleFile

   //unzip
   public boolean unzip(String zipName, String fsDir)
   {
      ZipFile zipIn = null;
      File zipFile = new File(zipName);

      if(!zipFile.exists())
      {
         System.out.println(new StringBuffer().append("OMAZipTool.unzip: - file ").append(zipName).
                                               append(" does not exist.").toString());
         return false;
      }

      try
      {
         zipIn = new ZipFile(zipFile);
      }
      catch(ZipException e)
      {
         System.out.println(new StringBuffer().append( "OMAZipTool.unzip: Failed - " ).append(e).toString());
         return false;
      }
      catch(IOException e)
      {
         System.out.println(new StringBuffer().append("OMAZipTool.unzip: Failed - ").append(e).toString());
         return false;
      }

      Enumeration entries = zipIn.entries();

      while(entries.hasMoreElements())
      {
         ZipEntry Entry = (ZipEntry) entries.nextElement();

         // Entry names are joined to the destination with '/', so fsDir "out" and entry
         // "lib\a.jar" give "out/lib/a.jar".
         String Name = new StringBuffer().append(fsDir).append('/').append(Entry.getName()).toString().
                                          replace('\\', '/');

         try
         {
            // An entry such as "../x" resolves outside the destination and aborts the whole
            // extraction, but entries already written stay on disk.
            if(!isWithin(new File(new StringBuffer().append(fsDir).append('/').toString()), new File(Name)))
            {
               System.out.println(new StringBuffer().append("OMAZipTool.unzip: Entry ").append(Entry.getName()).
                                     append(" is outside the destination directory.").toString());
               closeQuietly(zipIn);
               return false;
            }
         }
         catch(IOException e)
         {
            System.out.println(new StringBuffer().append("OMAZipTool.unzip: Failed - ").append(e).toString());
            closeQuietly(zipIn);
            return false;
         }

         if(m_bVerbose)
            System.out.println(new StringBuffer().append("Extracting: ").append(Name).append("...").toString());

         // The parent is everything before the last '/'. For a directory entry "out/lib/", this is
         // "out/lib", so mkdirs creates the directory itself, and the isDirectory check below
         // skips any copying.
         File destfile = new File(Name.substring(0, Name.lastIndexOf('/')));

         if(!destfile.exists())
            if(!destfile.mkdirs())
            {
               System.out.println(new StringBuffer().append("OMAZipTool.unzip: ").
                         append("Failed to make the destination path (").
                         append(destfile.getName()).append(")").toString());
               closeQuietly(zipIn);
               return false;
            }
         if(!Entry.isDirectory())
         {
            InputStream istream = null;
            try
            {
               istream = zipIn.getInputStream(Entry);
            }
            catch(IOException e)
            {
               System.out.println(new StringBuffer().append("OMAZipTool.unzip: Failed to get input stream from zip file (").
                                     append(e).append(")").toString());
               closeQuietly(zipIn);
               return false;
            }

            DataInputStream in = new DataInputStream(new BufferedInputStream(istream));
            DataOutputStream out = null;
            try
            {
               out = new DataOutputStream(new FileOutputStream(new File(Name)));
            }
            catch(IOException e)
            {
               System.out.println(new StringBuffer().append("OMAZipTool.unzip: Failed to create output file ").append(Name).toString());
               closeQuietly(zipIn);
               return false;
            }

            try
            {
               int len = 0;
               // Exactly the entry's recorded size is copied, at most 16384 bytes per read. For
               // example, 40000 bytes take reads of 16384, 16384 and 7232, while a size of 0 ends
               // after one zero-length read.
               int size = (int) Entry.getSize();
               int read = 0;
               int maxread = 16384;
               byte[] buffer = new byte[maxread];

               do
               {
                  int remain = size - read;
                  int toread = (remain < maxread) ? remain : maxread;

                  len = in.read(buffer, 0, toread);

                  if(len >= 0) {
                   out.write(buffer, 0, len);
                  }
                  else
                     throw new IOException(new StringBuffer().append("Unexpected end of entry ").append(Entry.getName()).toString());

                  read += len;
               }
               while(size > read);
               out.flush();
               out.close();

               istream.close();
            }
            catch(IOException e)
            {
               System.out.println(new StringBuffer().append("OMAZipTool.unzip: ").append(e).toString());
               closeQuietly(out);
               closeQuietly(zipIn);
               return false;
            }
         }
      }


      try
      {
         // A failure to close is reported as false even though all entries were extracted.
         zipIn.close();
      }
      catch(IOException e)
      {
         System.out.println(new StringBuffer().append("OMAZipTool.unzip: Failed. to close zip file (").append(e).append(")").toString());
         return false;
      }

      return true;
   }//unzip

   private static boolean isWithin(File base, File target) throws IOException
   {
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      // The trailing separator stops base "/out" from matching "/output/x". The second test
      // accepts a target equal to the base itself.
      if(!basePath.endsWith(File.separator))
         basePath = basePath + File.separator;
      return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
   }

   /**
    * Used on error paths where the failure is already reported; a null argument or an exception
    * from close is ignored.
    */
   private static void closeQuietly(Closeable c)
   {
      try
      {
         if(c != null)
            c.close();
      }
      catch(IOException e)
      {
      }
   }

} //class_end
