/*
 * Tests PlsParser, which reads a .pls playlist into a RadioStation's play list, entry count and
 * title code, and collects problems as text in m_errors. station builds a RadioStation with an
 * empty list for the parser to fill, and pls writes text to a temp file for parse.
 * downloadPlsAndParse fetches the station's URL from StubServer and gives null when that fails.
 */
package com.torlatia.multimedia.utils;

import static org.junit.Assert.*;

import com.torlatia.multimedia.AppHost;
import com.torlatia.multimedia.model.entities.RadioStation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlsParserTest {
    private static final String PLS = "https://playerservices.streamtheworld.com/pls/";

    @BeforeClass
    public static void server() throws Exception {
        stubserver.StubServer.start();
    }

    private static RadioStation station(String url) {
        RadioStation radio = new RadioStation(url, "t", null, null, null, null, null, null, false, false, null);
        radio.setPlay_list(new java.util.ArrayList<>());
        return radio;
    }

    private static File pls(String text) throws Exception {
        File file = File.createTempFile("radio", ".pls");
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void parseReadsKeysAfterTheHeaderCaseInsensitivelyAndLastTitleWins() throws Exception {
        PlsParser parser = new PlsParser(station("u"), AppHost.app());
        // Lines before the [playlist] header are ignored, keys match in any case with spaces
        // trimmed, a value is everything after the first '=', lines without '=' are skipped, and
        // the last TitleN read becomes the title code.
        RadioStation radio = parser.parse(pls("File0=before-header\n\n [playlist] \nNUMBEROFENTRIES=2\n"
                + "File1=a=b\nno pair here\n\nfile2 = http://x/2\nTitle1=first\ntitle2=last\n"));
        assertEquals(Arrays.asList("a=b", "http://x/2"), radio.getPlay_list());
        assertEquals(Long.valueOf(2), radio.getNumber_of_entries());
        assertEquals("last", radio.getTitle_code());
        assertEquals("", parser.m_errors);
    }

    @Test
    public void parseCollectsErrors() throws Exception {
        PlsParser parser = new PlsParser(station("u"), AppHost.app());
        parser.parse(pls("File1=http://x/1\n"));
        assertTrue(parser.m_errors.contains("doesn't seem to define any files"));

        parser = new PlsParser(station("u"), AppHost.app());
        // A non-numeric NumberOfEntries stops parsing at that line, so File2 is never read; an
        // error is recorded, but the list is not empty, so the no-files message is absent.
        RadioStation radio = parser.parse(pls("[playlist]\nFile1=http://x/1\nNumberOfEntries=two\nFile2=http://x/2\n"));
        assertEquals(List.of("http://x/1"), radio.getPlay_list());
        assertTrue(parser.m_errors.startsWith("Error parsing pls file"));
        assertFalse(parser.m_errors.contains("doesn't seem"));

        // The same parser is reused, so errors pile up across parse calls.
        parser.parse(new File("/nonexistent/radio.pls"));
        String[] lines = parser.m_errors.split("\n");
        assertEquals(2, lines.length); // kept from before, plus the read failure (the list still holds an entry)
    }

    @Test
    public void downloadParsesTheServedPlaylistOrGivesNull() {
        RadioStation radio = new PlsParser(station(PLS + "XHHLL.pls"), AppHost.app()).downloadPlsAndParse();
        assertEquals(2, radio.getPlay_list().size());
        assertTrue(radio.getPlay_list().get(1).endsWith("/stream/XHHLL_2.wav"));

        // A failed download gives null and also empties the list the station already held.
        RadioStation missing = station(PLS + "NONE.pls");
        missing.getPlay_list().add("stale");
        assertNull(new PlsParser(missing, AppHost.app()).downloadPlsAndParse());
        assertTrue(missing.getPlay_list().isEmpty());
        // A string that is not a URL also gives null.
        assertNull(new PlsParser(station("not a url"), AppHost.app()).downloadPlsAndParse());
    }
}
