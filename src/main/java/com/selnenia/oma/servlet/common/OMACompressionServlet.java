/*
 * The servlet streams the request body back as the response body, after possibly ending the
 * request early. When one request header is absent or equals a given value, a non-empty second
 * header gives a 304 with no body, or else a non-empty third header gives a 302. Otherwise the
 * request URI's suffix and an accept-encoding header choose either the plain response stream or a
 * gzip, deflate or zip wrapper around it. The flag set with each wrapper then steers every write
 * in the copy loop and the final close.
 */
package com.selnenia.oma.servlet.common;

import com.selnenia.oma.db.JniODB;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * OMACompressionServlet - copies the request body to the response, compressed
 * 						   according to the encoding the client accepts.
 * 
 *
 */

public class OMACompressionServlet extends HttpServlet{


	/*
	 * (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 * This is the main service Routine used to Service all the request to servlet
	 *  
	 */	
    public void service(HttpServletRequest req,
                        HttpServletResponse res)
    throws ServletException, IOException
   {
    	
    OutputStream outStream = null;
    GZIPOutputStream gstream = null;
    DeflaterOutputStream dstream = null;
    ZipOutputStream zstream = null;
    boolean isgzip = false;
	boolean isdeflate = false;
	boolean iszip = false;
	boolean isIMS = false;
	// This header's presence is recorded here but only consulted on the early-exit path below.
	String imsHeader = req.getHeader(JniODB.decode(""));
	if(imsHeader != null && !imsHeader.isEmpty())
	isIMS = true;
	
	String posthdr = req.getHeader(JniODB.decode(""));

	if((posthdr == null) || ((posthdr != null) && posthdr.equals(JniODB.decode(""))))
	{
		// answer "not modified" or redirect without a body
		if(isIMS){
			res.setContentLength(0);
			res.setStatus(304);
			return;
		}
		// Reached only when no 304 was sent; the redirect location and optional content type are
		// copied straight from request headers.
		String proxyloc = req.getHeader(JniODB.decode(""));
		if(proxyloc != null && !proxyloc.isEmpty())
		{
			res.setContentLength(0);
			res.setHeader(JniODB.decode(""), proxyloc);
			String proxyctype = req.getHeader(JniODB.decode(""));
			if(null != proxyctype)
				res.setContentType(proxyctype);
			res.setStatus(302);
			return;
		}
	}
	
	String path = req.getRequestURI();

	// All three suffix branches take the unwrapped stream, so responses for those paths are never
	// compressed whatever the client accepts.
	if(path.endsWith(JniODB.decode("")))
		outStream = res.getOutputStream();
	else if((path.endsWith(JniODB.decode("")) || (path.endsWith(JniODB.decode("")) || (path.endsWith(JniODB.decode(""))))))
	{
		outStream = res.getOutputStream();
	}
	else if(path.endsWith(JniODB.decode("")) || (path.endsWith(JniODB.decode(""))))
		outStream = res.getOutputStream();
	else {
	String acceptencoding = req.getHeader(JniODB.decode(""));
	if(acceptencoding != null)
	{
		// The tests run in order and the first substring match wins; the first two branches both
		// choose gzip.
		if (acceptencoding.indexOf(JniODB.decode("")) != -1)
		{
			res.setHeader(JniODB.decode(""), JniODB.decode(""));
			gstream = new GZIPOutputStream(res.getOutputStream());
			isgzip = true;
		}
		else if (acceptencoding.indexOf(JniODB.decode("")) != -1)
		{
			System.out.println(JniODB.decode(""));
			res.setHeader(JniODB.decode(""), JniODB.decode(""));
			gstream = new GZIPOutputStream(res.getOutputStream());
			isgzip = true;
		}
		else if (acceptencoding.indexOf(JniODB.decode("")) != -1)
		{
			System.out.println(JniODB.decode(""));
			res.setHeader(JniODB.decode(""), JniODB.decode(""));
			dstream = new DeflaterOutputStream(res.getOutputStream());
			isdeflate =true;
		}
		else if (acceptencoding.indexOf(JniODB.decode("")) != -1)
		{
			System.out.println(JniODB.decode(""));
			res.setHeader(JniODB.decode(""), JniODB.decode(""));
			zstream = new ZipOutputStream(res.getOutputStream());
			// A zip stream rejects writes until an entry is open, so a single entry is started
			// before the copy loop.
			zstream.putNextEntry(new ZipEntry(JniODB.decode("")));
			iszip = true;
		}
		else
			outStream = res.getOutputStream();
	}
	else
		outStream = res.getOutputStream();
	}
	ServletInputStream in2 = req.getInputStream();
	int N2;
	byte[] buffer = new byte[8*1024];
			// Each chunk of up to 8 KiB is written and flushed at once, so the client receives
			// data as it is read; read returns -1 only at end of input.
			for (;(N2 = in2.read(buffer)) != -1;) {
				if(isgzip ==true){
		            gstream.write(buffer,0,N2);
		            gstream.flush();
		            }
				else if(iszip ==true){
		            zstream.write(buffer,0,N2);
		            zstream.flush();
		            }
				else if(isdeflate ==true){
					dstream.write(buffer,0,N2);
					dstream.flush();
					}
					else{
					 outStream.write(buffer,0,N2);
					 outStream.flush();
					}
			}
			// Exactly one of the four streams was assigned above; closing a wrapper writes its
			// trailer and also closes the response stream beneath it.
			if(gstream!= null){
				gstream.flush();
				gstream.close();
			}else if(zstream!= null){
				zstream.flush();
				zstream.close();
			}else if(dstream!= null){
				dstream.flush();
				dstream.close();
			}else
			{
				outStream.flush();
				outStream.close();
			}			
	}

}
