package com.lanvebex.EKLEngine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads implementation files (PLMQL queries, EKL procedures) found as resources.
 */
public class FileUtil
{
    private FileUtil()
    {
    }

    /**
     * Returns the whole content of the file behind the URL, read as UTF-8 text. A leading byte
     * order mark is dropped. A missing file throws an IOException.
     */
    public static String extractContentFromFile(URL url) throws IOException
    {
        // A null URL is reported as an IOException, the same as a file that cannot be read.
        if (null == url)
        {
            throw new IOException("No file to read");
        }
        try (InputStream in = url.openStream())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            String content = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // After decoding, the three UTF-8 byte order mark bytes are the single char U+FEFF, so
            // dropping one char removes the whole mark.
            if (content.startsWith("\uFEFF"))
            {
                content = content.substring(1);
            }
            return content;
        }
    }
}
