/*
 * Fetches a station's PLS playlist from its URL into a file in the app's files directory, then
 * scans that file to fill the station's stream list, entry count and title code.
 * downloadPlsAndParse resets the list before handing the file to parse; called alone, parse
 * appends to the list the station already holds. Parse problems go to m_errors, while download
 * failures are only logged.
 */
package com.torlatia.multimedia.utils;

import android.content.Context;
import android.util.Log;

import com.torlatia.multimedia.model.entities.RadioStation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Downloads a radio's PLS playlist and reads its entries into the station.
 */
public class PlsParser {

    RadioStation radio;
    Context context;

    /**
     * Accumulates messages across calls and is never cleared here.
     */
    public String m_errors = "";

    public PlsParser(RadioStation radio, Context context) {
        this.radio = radio;
        this.context = context;
    }


    public RadioStation downloadPlsAndParse() {

        radio.setPlay_list(new ArrayList<>());
        try {
            Log.d("Download PLS", "Start");
            URL url = new URL(radio.getUrl_pls());
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            InputStream input = urlConnection.getInputStream();

            // The same fixed file name is reused, so each download overwrites the previous
            // playlist.
            File tmp = new File(context.getFilesDir(), "temp_playlist.pls");
            FileOutputStream output = new FileOutputStream(tmp);

            byte data[] = new byte[512];

            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            input.close();
            output.flush();
            output.close();

            Log.d("Download PLS", "Done");

            return radio = parse(tmp);
        } catch (Exception ex) {
            Log.d("Download PLS", "FAIL");
            ex.printStackTrace();
        }
        // Null means the download or file write failed; a parse failure still returns the station,
        // with its errors in m_errors.
        return null;
    }

    public RadioStation parse(File filePath) {

        try {

            Log.d("Parse PLS", "Start");
            FileReader fr = new FileReader(filePath);

            LineNumberReader lr = new LineNumberReader(fr);

            final int PLS_FIND_PLAYLIST = 0;
            final int PLS_PLAYLIST_ENTRIES = 1;

            int mode = PLS_FIND_PLAYLIST;

            // Lines before the [playlist] header are skipped; after it, each non-blank line is
            // read as a key=value pair.
            for (; ; ) {
                String line = lr.readLine();
                if (line == null) {
                    break;
                }

                if (line.trim().equals(""))
                    continue;

                if (mode == PLS_FIND_PLAYLIST) {
                    if (line.trim().equals("[playlist]")) {
                        mode = PLS_PLAYLIST_ENTRIES;
                    }
                } else {
                    // Read the pairs
                    String[] parts = line.split("=", 2);
                    if (parts.length != 2)
                        continue;

                    String key = parts[0].trim().toLowerCase(Locale.getDefault());
                    String value = parts[1].trim();

                    if (key.equals("numberofentries")) {
                        // A non-numeric count throws, is caught below and ends the parse, keeping
                        // only the entries read so far.
                        radio.setNumber_of_entries(Long.parseLong(value));
                    } else if (key.startsWith("file")) {
                        // Entries are appended in file order, not by the number in the key.
                        radio.getPlay_list().add(value);
                    }

                    // Each title line overwrites the previous one, so the last TitleN in the file
                    // wins.
                    if (key.startsWith("title"))
                        radio.setTitle_code(value);
                }
            }
            lr.close();
            Log.d("Parse PLS", "Done");
        } catch (Exception e) {
            m_errors += "Error parsing pls file '" + filePath.getAbsolutePath() + "': " + e.toString() + "\n";
        }

        if (radio.getPlay_list().isEmpty()) // The pls file defined no files
            m_errors += "The pls file '" + filePath.getAbsolutePath() + "' doesn't seem to define any files.\n";

        return radio;
    }
}
