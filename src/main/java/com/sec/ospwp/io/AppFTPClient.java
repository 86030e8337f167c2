/*
 * Wraps an Apache Commons Net FTPClient for one server, by default the SYSTEM_IP property on port
 * 21. Callers may change the address, call connect with credentials, then list, fetch, store or
 * manage files and directories, and end with disconnect. Failures are reported through
 * AppGlobal.showErrorMessage and become false, an empty list or map, or a missing key, so an error
 * looks like an empty listing. The transfer type set by getFile or putBinaryFile stays in force on
 * the connection for later calls.
 */
package com.sec.ospwp.io;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.Util;
import com.sec.ospwp.comm.AppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * FTP Client Class
 */
public class AppFTPClient
{
   private FTPClient   m_ftpClient = null;
   private String      m_ipServer = null;
   /**
    * Port 21 is the standard FTP control port; setServerPort changes it before connect.
    */
   private int         m_portServer = 21;

   public AppFTPClient()
   {
      AppDebug.sendDebugMsg("AppFTPClient()");
      m_portServer   = 21;
      m_ipServer  = (String)AppGlobal.g_properties.get("SYSTEM_IP");
      m_ftpClient = new FTPClient();
   }

   public void setServerIP(String server)
   {
      m_ipServer = server;
   }

   public void setServerPort(int port)
   {
      m_portServer = port;
   }

   public boolean connect(String id, String pwd)
   {
      try
      {
         // A live session is logged out and closed first, so connect can be called again to switch
         // server or user.
         if(m_ftpClient.isConnected())
            disconnect();

         AppDebug.sendDebugMsg("AppFTPClient::connect() - system:" + m_ipServer);
         m_ftpClient.connect(m_ipServer, m_portServer);
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("Failed FTP connect [" + e.getMessage() + "]");
         return false;
      }

      // A reply outside the 2xx range means the server refused the session even though the socket
      // opened.
      int reply = m_ftpClient.getReplyCode();

       if(!FTPReply.isPositiveCompletion(reply))
      {
         disconnect();
         AppGlobal.showErrorMessage("FTP server refused connection.");
         return false;
      }

       try
      {
         if(!m_ftpClient.login(id, pwd))
         {
            disconnect();
            AppGlobal.showErrorMessage("FTP server refused login.");
            return false;
         }
      }
      catch(IOException e)
      {
         // After an I/O error during login, the socket is dropped without sending a logout.
         abort();
         AppGlobal.showErrorMessage("Failed FTP connect [" + e.getMessage() + "]");
         return false;
      }

       return true;
   }

   /**
    * Maps each plain file's name to its size in bytes as a decimal string. Directories are
    * skipped, and a failed listing leaves the map empty.
    */
   public HashMap<String, String> getFileSize(String directory)
   {
      HashMap<String, String> hmSize = new HashMap<String, String>();

      try
      {
         FTPFile[] files = m_ftpClient.listFiles(directory);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
            	if(files[i].isFile())
            		hmSize.put(files[i].getName(), String.format("%s", files[i].getSize()));
            }
         }
      }
      catch (FileNotFoundException e)
      {
         // FileNotFoundException is a subclass of IOException, so this handler must stay before
         // the general one.
         AppGlobal.showErrorMessage("File not fount.");
      }
      catch (IOException e)
      {
         AppGlobal.showErrorMessage("There are not files.");
      }

      return hmSize;
   }

   public HashMap<String, String> getFileDate(String directory) {

      HashMap<String, String> hmDate = new HashMap<String, String>();

      try {
         FTPFile[] files = m_ftpClient.listFiles(directory);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
            	// Values are Date.toString() of the server timestamp, rendered in the JVM's
            	// default time zone.
            	if(files[i].isFile())
            		hmDate.put(files[i].getName(), String.format("%s", files[i].getTimestamp().getTime()));
            }
         }
      }
      catch (FileNotFoundException e)
      {
         AppGlobal.showErrorMessage("File not fount.");
      }
      catch (IOException e)
      {
         AppGlobal.showErrorMessage("There are not files.");
      }

      return hmDate;
   }

   public ArrayList getList(String dir)
   {
      ArrayList alResult = new ArrayList();

      try
      {
         FTPFile[] files   = m_ftpClient.listFiles(dir);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
               // Directories and files alike are listed, by name only.
               alResult.add(files[i].getName());
            }
         }
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("There are not files.");
      }

      return alResult;
   }

   public ArrayList getDirList(String dir)
   {
      ArrayList alResult = new ArrayList();

      try
      {
         FTPFile[] files   = m_ftpClient.listFiles(dir);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
               if(files[i].isDirectory())
                  alResult.add(files[i].getName());
            }
         }
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("There are not directories.");
      }

      return alResult;
   }

   public ArrayList getFileList(String dir)
   {
      ArrayList alResult = new ArrayList();

      try
      {
         FTPFile[] files   = m_ftpClient.listFiles(dir);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
               if(files[i].isFile())
                  alResult.add(files[i].getName());
            }
         }
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("There are not files.");
      }

      return alResult;
   }

   public ArrayList getFileList(String dir, String ext)
   {
      ArrayList alResult = new ArrayList();

      try
      {
         FTPFile[] files   = m_ftpClient.listFiles(dir);

         if(files != null)
         {
            for(int i = 0; i < files.length; i++)
            {
               // The dot is added here, so ext is passed without it: "txt" matches "a.txt" but not
               // "atxt".
               if(files[i].isFile() && files[i].getName().endsWith("." + ext))
                  alResult.add(files[i].getName());
            }
         }
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("There are not specified files.");
      }

      return alResult;
   }

   public boolean getFile(String source, String target)
   {
      boolean  result      = false;
      File     tFile      = new File(target);

      // Any old target is deleted and a new file is created before the transfer, so a failed
      // transfer leaves an empty or partial file.
      if(tFile.exists())
      {
         tFile.delete();
      }

      OutputStream os = null;

      try
      {
          // 1) OutputStream
          os = new FileOutputStream(tFile);
          // 2) Get File
          m_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
          // The binary type set just above keeps bytes unchanged and stays set for later transfers
          // on this connection.
          result = m_ftpClient.retrieveFile(source, os);

          if(!result)
            AppGlobal.showErrorMessage("retrieveFile() - " + m_ftpClient.getReplyString());

          // 3) OutputStream Close.
          os.close();
      }
      catch (FileNotFoundException e)
      {
         AppGlobal.showErrorMessage("File Not Found");
      }
      catch (IOException e)
      {
         // On a read or write error, the stream is closed quietly because the close at the end of
         // the try was skipped.
         Util.closeQuietly(os);
         AppGlobal.showErrorMessage(e.getMessage());
      }

      return result;
   }

   public ArrayList getFileContents(String file)
   {
      StringBuffer   recvData = new StringBuffer();
      StringTokenizer   token = null;
      ArrayList       alResult = new ArrayList();

      byte[]         bytes    = new byte[1024];
      int            count   = 0;
      ByteArrayOutputStream recvBytes = new ByteArrayOutputStream();

      InputStream      is      = null;

      try
      {
         is = m_ftpClient.retrieveFileStream(file);
         // The library returns null when the server does not open the data transfer; the thrown
         // exception lands in the IOException handler below.
         if(is == null)
            throw new FileNotFoundException(file);

         try
         {
            while((count = is.read(bytes)) != -1)
            {
               recvBytes.write(bytes, 0, count);
            }
         }
         finally
         {
            is.close();
            // completePendingCommand reads the server's final transfer reply. It must follow the
            // stream close and come before any other command on this connection.
            m_ftpClient.completePendingCommand();
         }

         // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
         // across two 1024-byte reads stays whole.
         recvData.append(recvBytes.toString("UTF-8"));
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("There are not files.");
      }

      String strData = recvData.toString();

      if(strData != null && !strData.equals(""))
      {
         // StringTokenizer drops empty lines and keeps any trailing carriage return, so "a\r\n\nb"
         // yields "a\r" and "b".
         token = new StringTokenizer( strData, "\n" );

         while(token.hasMoreTokens())
         {
            alResult.add(token.nextToken());
         }
         return alResult;
      }
      else
      {
         return alResult;
      }
   }

   /**
    * Reads each path in fileDir and stores its lines under the fileName at the same index, so
    * fileName must be at least as long as fileDir. Files that fail or are empty get no key, and
    * the remaining files are still read.
    */
   public Hashtable getFileContents(ArrayList fileDir, ArrayList fileName)
   {
      Hashtable htResult = new Hashtable();

      for(int i = 0; i < fileDir.size(); i++)
      {
         StringBuffer   recvData = new StringBuffer();
         StringTokenizer   token = null;
         byte[]         bytes    = new byte[1024];
         int            count   = 0;
         ByteArrayOutputStream recvBytes = new ByteArrayOutputStream();

         try
         {
            InputStream is = m_ftpClient.retrieveFileStream((String)fileDir.get(i));
            if(is == null)
               throw new FileNotFoundException((String)fileDir.get(i));

            try
            {
               while((count = is.read(bytes)) != -1)
               {
                  recvBytes.write(bytes, 0, count);
               }
            }
            finally
            {
               is.close();
               m_ftpClient.completePendingCommand();
            }

            recvData.append(recvBytes.toString("UTF-8"));
         }
         catch(IOException e)
         {
            AppGlobal.showErrorMessage((String)fileDir.get(i) + "    !>> There are not files.");
         }

         String strData = recvData.toString();
         if(strData != null && !strData.equals(""))
         {
            token = new StringTokenizer(strData, "\n");
            ArrayList alResult = new ArrayList();

            while(token.hasMoreTokens())
            {
               alResult.add(token.nextToken());
            }

            htResult.put((String)fileName.get(i), alResult);
         }
      }

      return htResult;
   }

   public boolean putFile(String source, String target)
   {
      boolean  result   = false;
      File     putFile   = new File(source);

      InputStream is = null;

      try
      {
         is = new FileInputStream(putFile);
         // No file type is set here, so the transfer uses the connection's current type: ASCII by
         // default, or binary after getFile or putBinaryFile.
         result = m_ftpClient.storeFile(target, is);

         if(!result)
            AppGlobal.showErrorMessage("storeFile() - " + m_ftpClient.getReplyString());

         is.close();
      }
      catch (FileNotFoundException e)
      {
         AppGlobal.showErrorMessage("File Not Found");
      }
      catch (IOException e)
      {
         Util.closeQuietly(is);
         AppGlobal.showErrorMessage(e.getMessage());
      }

      return result;
   }

   public boolean putBinaryFile(String source, String target)
   {
      boolean  result   = false;
      File     putFile   = new File(source);

      InputStream is = null;

      try 
      {
          
         // Binary type and stream mode are set before the local file is opened, and they remain in
         // force afterwards.
         m_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
         m_ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);

         is = new FileInputStream(putFile);
         result = m_ftpClient.storeFile(target, is);

         if(!result)
            AppGlobal.showErrorMessage("storeFile() - " + m_ftpClient.getReplyString());             

         is.close();
      }
      catch (FileNotFoundException e)
      {
         AppGlobal.showErrorMessage("File Not Found");
      }
      catch (IOException e)
      {
         Util.closeQuietly(is);
         AppGlobal.showErrorMessage(e.getMessage());
      }

      return result;
   }

   public boolean makeDir(String dir)
   {
      try
      {
         // Returns the library's result, which is false when the server rejects the command; only
         // an I/O error shows a message. changeDir, removeDir and removeFile behave the same way.
         return m_ftpClient.makeDirectory(dir);
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("Failed make directory.");
         return false;
      }
   }

   public boolean changeDir(String dir)
   {
      try
      {
         // The new working directory applies to relative paths in every later call on this
         // connection.
         return m_ftpClient.changeWorkingDirectory(dir);
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("Failed change directory.");
         return false;
      }
   }

   public boolean removeDir(String dir)
   {
      try
      {
         return m_ftpClient.removeDirectory(dir);
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("Failed delete directory.");
         return false;
      }
   }

   public boolean removeFile(String file)
   {
      try
      {
         return m_ftpClient.deleteFile(file);
      }
      catch(IOException e)
      {
         AppGlobal.showErrorMessage("Failed delete file.");
         return false;
      }
   }

   public void disconnect()
   {
      try
      {
         if(m_ftpClient != null)
         {
            // logout sends QUIT before the socket closes; if either call throws, abort drops the
            // connection.
            m_ftpClient.logout();
            m_ftpClient.disconnect();
         }
      }
      catch(IOException e1)
      {
         AppGlobal.showErrorMessage("Failed FTP disconnect.");
         abort();
      }
   }

   /**
    * Closes the socket without sending QUIT. connect and disconnect fall back to it after I/O
    * errors.
    */
   public void abort()
   {
      try
      {         
         if(m_ftpClient != null)
         {
            m_ftpClient.disconnect();
         }
      }
      catch (IOException e)
      {
         AppGlobal.showErrorMessage("Failed abort file.");
      }
   }
}
