package com.lordenia.liveabroad.db;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AssetDbUtils {

    /**
     * Log lines are tagged with the helper's name, not this class's.
     */
    private static final String TAG = SQLiteAssetHelper.class
            .getSimpleName();

    /**
     * Split the given SQL script into individual statements
     *
     * @param toSplit     text to split, will be split on ; not contained in
     *                    quotes
     * @param defaultChar 未使用
     * @return an array of individual statements.
     */
    public static List<String> splitStatements(String toSplit, char defaultChar) {

        List<String> statements = new ArrayList<>();

        StringBuilder sb = new StringBuilder();

        char ch, cc[];
        // Only double quotes toggle literal mode. For example, a;"b;c";d yields a, "b;c" and d.
        boolean inLiteral = false;
        cc = toSplit.toCharArray();

        for (int i = 0; i < toSplit.length(); i++) {
            ch = cc[i];
            if (ch == '"')
                inLiteral = !inLiteral;
            if ((ch == ';') && !inLiteral) {
                // Empty pieces from ;; are skipped. A whitespace-only piece is still added and
                // becomes an empty string after trim.
                if (sb.length() > 0) {
                    statements.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            } else {
                sb.append(ch);
            }
        }
        if (sb.length() > 0) {
            statements.add(sb.toString().trim());
        }
        return statements;
    }

    /**
     * Copies file stream from InputStream to OutputStream.
     */
    public static void copyStream(InputStream inputStream,
                                  OutputStream outputStream) throws IOException {
        // After a normal copy, both streams are closed, so callers must not reuse them.
        int length;
        byte[] buffer = new byte[1024];
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Opens first zip entry in the ZIP file specified by InputStream.
     */
    public static ZipInputStream openZipEntry(InputStream zipFileStream)
            throws IOException {
        ZipInputStream zis = new ZipInputStream(zipFileStream);
        ZipEntry ze = zis.getNextEntry();
        // Returns the stream positioned at the first entry, or null when the archive has no
        // entries.
        if (ze != null) {
            Log.w(TAG, "extracting file: '" + ze.getName() + "'...");
            return zis;
        }
        return null;
    }

    public static String readAll(InputStream input) {
        // \A matches only at the start of input, so next() returns the whole stream as one token.
        // It throws when the input is empty.
        Scanner s = new Scanner(input).useDelimiter("\\A");
        return s.next();
    }

}
