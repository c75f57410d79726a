/*
 * Packages a submitted copy of the current page as a downloadable zip. Resource paths are first
 * collected from the raw HTML, plus selected files from the web root's oma/images and three fixed
 * stylesheets. The HTML is then rewritten: script blocks are removed, anchor and iframe tags are
 * renamed, root-relative attribute paths are made relative, and stub init/noWrite functions are
 * added. The page is written to a temporary .html file, zipped with the collected resources, and
 * the zip's OMATempFile is stored in session attribute "temp". The caller is redirected to
 * DownloadServlet with the zip name.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMATempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SaveLogWebPlugin extends OMASubmitWebPlugin {

    public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Main home for the class.
     *
     * @param request *
     * @return URL to forward to
     */
    public String setDataFromForm(HttpServletRequest request) {
        String pageCode = request.getParameter("pageCode");
        // Must run on the unmodified page: the later ="/ rewrite removes the leading slash that
        // getImgFiles searches for.
        Vector imgFiles = getImgFiles(pageCode);
        String tempPageCode = null;
        boolean done = false;

        // removeStr strips one script block per pass, so the loop repeats until a pass changes
        // nothing. Example: "a<SCRIPT>x</SCRIPT>b<script>y</script>" takes three passes to become
        // "ab".
        while (!done) {
            tempPageCode = removeStr(pageCode, "<SCRIPT", "</SCRIPT>");

            if (tempPageCode.equals(pageCode)) {
                done = true;
            }
            pageCode = tempPageCode;
        }
        // replaceStr is case-sensitive, hence separate upper- and lower-case calls. Renamed a tags
        // become unknown c tags and no longer act as links.
        pageCode = replaceStr(pageCode, "<A", "<C");
        pageCode = replaceStr(pageCode, "</A", "</C");
        pageCode = replaceStr(pageCode, "<a", "<c");
        pageCode = replaceStr(pageCode, "</a", "</c");
        // Turns src="/oma/x.gif" into src="oma/x.gif", matching the zip entry names, which have no
        // leading slash.
        pageCode = replaceStr(pageCode, "=\"/", "=\"");
        pageCode = replaceStr(pageCode, "iframe", "zframe");
        pageCode = replaceStr(pageCode, "IFRAME", "ZFRAME");
        // Add empty stubs for the page's javascript functions
        pageCode = addScript(pageCode, "<SCRIPT language=\"javascript\">function noWrite(){}function init(){}</SCRIPT>");
        
        String zipName = "";
        HttpSession session = request.getSession(false);
        OMATempFile tempFile;
        FileOutputStream fw = null;
        OutputStreamWriter osw = null;
        try{
            tempFile = new OMATempFile("html");
            String ftmp = tempFile.getTempName();
            fw = new FileOutputStream(ftmp);
            osw = new OutputStreamWriter(fw, "iso-8859-1");

            osw.write(pageCode);
            osw.flush();
            osw.close();
            fw.close();
            // Replaced below by the zip's temp file once the zip is built, so "temp" ends up
            // referring to the zip.
            session.setAttribute("temp",tempFile);
            // The full temp path is added. addToZip recognises paths containing the temp or upload
            // directory and stores them under their last path segment.
            imgFiles.addElement(ftmp);
        }catch (Exception e){
            try { if (osw != null) osw.close(); } catch (IOException ioe) {}
            try { if (fw != null) fw.close(); } catch (IOException ioe) {}
            
        }

        try{
            tempFile = addToZip(imgFiles);
            zipName = tempFile.getTempName();
            session.setAttribute("temp",tempFile);
        }catch (IOException e){
            
        }
        // If building the zip throws an IOException, zipName stays "" and the redirect carries an
        // empty file name.
        return "/servlet/DownloadServlet?file="+ zipName;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }

    /**
     *Collect the image and css paths used by the page code
     *and add them to a vector for adding to the zip file.
     */
    public Vector getImgFiles(String pageCode){
        String imgPath = null;
        Vector imgList = new Vector();
        int index = -1;
        int startIndex = -1;
        int endIndex = -1;
        OMACSUtil util = new OMACSUtil();

        File dir = new File(util.getOMAWWWRootPath()+"/oma/images");
        File[] imgDirFiles = dir.listFiles();
        String imgVal = null;
        for(int i=0; i<imgDirFiles.length; i++){
            imgVal = imgDirFiles[i].toString();
            imgVal = imgVal.replace('\\','/');
            imgPath = imgVal.substring(imgVal.indexOf("oma"));
            
            if((imgPath.contains("table") || imgPath.contains("container_top_gradient_sorted") || imgPath.contains("tcontainer")) && (!imgList.contains(imgPath))){
                imgList.addElement(imgPath);
            }
        }

        //Add css to the zip file
        imgList.addElement("oma/css/common.css");
        imgList.addElement("oma/css/da.css");
        imgList.addElement("oma/css/icons.css");

        //This is for the img files found with the url
        startIndex = 0;
        index = 0;
        // Single quotes become double quotes, so every quoted path ends at the next '"'.
        String imgCode = pageCode.replace('\'','"');
        
        // Each pass finds the first "/oma", takes the text after the slash up to the closing
        // quote, and cuts imgCode at that quote. Example: src="/oma/images/x.gif" yields
        // "oma/images/x.gif". The loop stops when no "/oma" is left or a path has no closing
        // quote.
        while(index != -1){
            index = imgCode.indexOf("/oma");
            if(index != -1){
                endIndex = imgCode.indexOf("\"",index);
                if (endIndex == -1) {
                    break;
                }
                index += 1;
                String tmpimg = imgCode.substring(index, endIndex);
                if(!imgList.contains(tmpimg)){
                    // iehacks.css is never added
                    if (!tmpimg.contains("iehacks.css")) {
                        imgList.addElement(tmpimg);
                    }
                }
                imgCode = imgCode.substring(endIndex);
            }
        }
        return imgList;
    }

    /**
     * Replaces every case-sensitive occurrence and resumes the search one past the start of each
     * replacement. Example: "<a><A>" with "<A" to "<C" gives "<a><C>".
     */
    public String replaceStr(String oldStr, String find, String replace){
        String str = oldStr;

        int x = 0;
        while((x = str.indexOf(find,x)) > -1){
            str = str.substring(0, x) + replace + str.substring(x + find.length(), str.length());
            x++;
        }
        return str;
    }

    /**
     * Each marker is searched in all-lower then all-upper case only, so mixed case such as
     * "<Script" is not found. If either marker is missing, the string is returned unchanged.
     * Otherwise the text from the first marker through the end of the second is removed.
     */
    public String removeStr(String str, String first, String second){
        String tmpStr = "";

        int first1 = str.indexOf(first.toLowerCase());
        if(first1 == -1){
            first1 = str.indexOf(first.toUpperCase());
        }
        int second1 = str.indexOf(second.toLowerCase());
        if(second1 == -1){
            second1 = str.indexOf(second.toUpperCase());
        }

        if ((first1 == -1) || (second1 == -1)) {
            return str;
        }

        second1 += second.length();

        tmpStr = str.substring(0, first1);
        tmpStr += str.substring(second1);

        return tmpStr;
    }

    /**
     * Looks for "</HEAD" and then "</head" and inserts addScr immediately before the first match.
     */
    public String addScript(String str, String addScr){
        String tmpStr = "";

        int first = str.indexOf("</HEAD");
        if(first == -1){
            first = str.indexOf("</head");
        }

        if (first == -1) {
            return str;
        }

        tmpStr = str.substring(0, first);
        tmpStr += addScr;
        tmpStr += str.substring(first);

        return tmpStr;
    }

    /** Formats the code by removing the slash in front of path parts that start
     * with "oma" (except "oma.css").
     * @param code - the page to the html.
     * @return String - return the formated code.
     */
    public String formatCode(String code) {
            StringTokenizer st = new StringTokenizer(code,"/");
            StringBuffer sb = new StringBuffer(st.nextToken());
            String tmpStr = null;
            while(st.hasMoreTokens()){
                tmpStr = st.nextToken();
                if((!(tmpStr.startsWith("oma"))) || (tmpStr.startsWith("oma.css"))){
                    sb.append("/");
                }
                sb.append(tmpStr);
            }
            code = sb.toString();
        return code;
    }

        /**
         * Returns null for an empty list, though the zip temp file has already been created. A
         * missing source file skips only that entry; other I/O errors propagate after the streams
         * are closed.
         */
        private OMATempFile addToZip(Vector fileList) throws IOException {
        OMATempFile ftmp = new OMATempFile("zip");
        if(fileList.size()==0) {
            return null;
        }

        ZipEntry entry;
        byte[] buffer = new byte[1];
        FileOutputStream dest = new FileOutputStream(ftmp.getTempName());
        ZipOutputStream out = new ZipOutputStream(dest);
        out.setMethod(ZipOutputStream.DEFLATED);
        out.setLevel(Deflater.BEST_COMPRESSION);
        FileInputStream fi = null;

        Enumeration e = fileList.elements();
        OMACSUtil util = new OMACSUtil();
        try {
        while(e.hasMoreElements()) {
            try {
                String entryName = (String)e.nextElement();

                if (entryName.indexOf(util.getIWSTempDirPath()) != -1 || entryName.indexOf(util.getOMAUploadPath()) != -1) {
                    fi = new FileInputStream(entryName);
                }
                else {
                    File rootDir = new File(util.getOMAWWWRootPath()).getCanonicalFile();
                    // Paths whose canonical form lies outside the canonical web root, such as
                    // "../x", are skipped.
                    if (!new File(rootDir, entryName).getCanonicalPath().startsWith(rootDir.getPath()+File.separatorChar)) {
                        continue;
                    }
                    fi = new FileInputStream(util.getOMAWWWRootPath()+File.separatorChar+entryName);
                }

                if (entryName.indexOf(util.getIWSTempDirPath()) != -1 || entryName.indexOf(util.getOMAUploadPath()) != -1) {
                    entry = new ZipEntry(entryName.substring(entryName.lastIndexOf("/")+1));
                }
                else {
                    // Web-root entries keep their relative path, with separators turned to '/'.
                    entry = new ZipEntry(entryName.replace(File.separatorChar,'/'));
                }

                out.putNextEntry(entry);
                int count;

                // The one-byte buffer makes write(buffer) copy exactly the byte just read, so the
                // copy is byte by byte.
                while ((count = fi.read(buffer)) != -1) {
                    out.write(buffer);
                }
                out.closeEntry();
            } catch(FileNotFoundException fnfe) {
            } finally {
                if (fi != null) {
                    fi.close();
                    fi = null;
                }
            }
        }
        } finally {
            out.close();
            dest.close();
        }
        return ftmp;
    }

}
