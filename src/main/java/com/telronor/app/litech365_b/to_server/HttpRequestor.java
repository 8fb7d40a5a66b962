/*
 * Builds and sends one multipart/form-data POST. addParameter and addFile collect text values and
 * files in insertion order; they must all be called before sendMultipartPost, which reads the maps
 * only once. sendMultipartPost writes every parameter part first, then every file part streamed in
 * 8 KB chunks, then the closing boundary. It returns the response stream, which the caller must
 * read and close.
 */
package com.telronor.app.litech365_b.to_server;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends parameters and files to a URL as one multipart/form-data POST.
 */
public class HttpRequestor
{
    /**
     * Multipart headers and delimiters need CRLF line endings; a bare "\n" does not match the
     * format.
     */
    static final String CRLF = "\r\n";
    /**
     * Every part opens with "--" plus this boundary, and the body ends with "--" boundary "--"; it
     * must match the value sent in the Content-Type header exactly.
     */
    static final String BOUNDARY = "----LitechBoundary7d4a6d158c9";

    URL targetURL;
    /**
     * LinkedHashMap keeps the order parts are added; adding the same name again replaces the value
     * but keeps the original slot.
     */
    LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
    LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();

    public HttpRequestor(URL target)
    {
        targetURL = target;
    }

    public void addParameter(String name, String value)
    {
        // A null value becomes "", so the part is still sent, with an empty body.
        parameters.put(name, value == null ? "" : value);
    }

    public void addFile(String name, File file)
    {
        files.put(name, file);
    }

    // 전송 후 서버 응답 스트림을 돌려준다
    public InputStream sendMultipartPost() throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) targetURL.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // 10 s to connect and up to 30 s of waiting on each read of the response.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            // Example: name "id", value "7" gives "--boundary", the Content-Disposition line, the
            // Content-Type line, an empty line, then "7" and CRLF.
            out.write(("--" + BOUNDARY + CRLF
                    + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF
                    + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF).getBytes("UTF-8"));
            out.write(param.getValue().getBytes("UTF-8"));
            out.write(CRLF.getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            out.write(("--" + BOUNDARY + CRLF
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + CRLF
                    + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file; writing only count bytes keeps the last, partly
            // filled buffer from adding stray bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.write(CRLF.getBytes("UTF-8"));
        }
        // The closing delimiter has a trailing "--" that marks the end of the body.
        out.write(("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
        out.flush();
        out.close();

        // getInputStream throws an IOException when the server answers with an error status such
        // as 404 or 500.
        return conn.getInputStream();
    }
}
