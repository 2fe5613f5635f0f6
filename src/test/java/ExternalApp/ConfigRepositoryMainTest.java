/*
 * Runs the config repository command line in process and checks what it prints. The first test
 * covers a set, get, export, clear, import and clear sequence for one OEM id. The second test
 * checks the usage text and the error message for each bad argument list.
 */
package ExternalApp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job CR1: the config repository command line, on the preferences root that
 * java.util.prefs.systemRoot names (set for the test JVM by the build).
 */
class ConfigRepositoryMainTest {

    @TempDir
    Path dir;

    /** Runs the command line as a user does and returns what it prints. */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer as it is printed.
        System.setOut(new PrintStream(buf, true));
        try {
            ConfigRepositoryMain.main(args);
        } finally {
            // Restoring stdout in finally keeps later tests printing normally even when main
            // throws.
            System.setOut(out);
        }
        // Trimming drops the trailing newline, so whole-output assertEquals checks can match.
        return buf.toString().trim();
    }

    @Test
    void setGetExportImportClear() throws Exception {
        // Starting from an empty store means values left by an earlier run cannot make the later
        // gets pass.
        run("71244", "-clear");
        // The key is given in lower case but echoed in upper case, and the later gets use upper
        // case.
        assertTrue(run("71244", "-set", "installer_version", "2.00-04").contains("KEY=INSTALLER_VERSION   VAL=2.00-04"));
        run("71244", "-set", "OTHER", "x");
        assertEquals("2.00-04", run("71244", "-get", "INSTALLER_VERSION"));
        assertEquals("2.00-04", run("71244", "-get", "INSTALLER_VERSION", "none"));
        assertEquals("none", run("71244", "-get", "MISSING", "none"));
        assertEquals("", run("71244", "-get", "MISSING"));
        // Another OEM id does not see the value stored under 71244.
        assertEquals("", run("2561", "-get", "INSTALLER_VERSION"));

        // the data lands under the configured root, not elsewhere
        Preferences.systemRoot().flush();
        // Flushing writes the preferences to disk, so the file check does not depend on when a
        // background sync runs.
        assertTrue(new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs/com/LSI/Vivaldi/71244/prefs.xml").isFile());

        String file = dir.resolve("export.xml").toString();
        assertTrue(run("71244", "-exp", file).contains("Data exported to : " + file));
        assertTrue(Files.readString(Path.of(file)).contains("key=\"INSTALLER_VERSION\" value=\"2.00-04\""));

        // Clearing one key removes only that key, as the OTHER check below shows.
        run("71244", "-clear", "installer_version");
        assertEquals("", run("71244", "-get", "INSTALLER_VERSION"));
        assertEquals("x", run("71244", "-get", "OTHER"));

        assertTrue(run("71244", "-imp", file).contains("Data imported from : " + file));
        assertEquals("2.00-04", run("71244", "-get", "INSTALLER_VERSION"));

        run("71244", "-clear");
        assertEquals("", run("71244", "-get", "INSTALLER_VERSION"));
        assertEquals("", run("71244", "-get", "OTHER"));
    }

    @Test
    void wrongInput() {
        assertTrue(run().startsWith("Usage:"));
        assertTrue(run("-help").startsWith("Usage:"));
        assertEquals("Invalid option.", run("-set"));
        assertEquals("Invalid option.", run("71244", "-put", "K", "V"));
        // The id is checked before the command runs, so a get with an invalid id prints only the
        // id error.
        assertEquals("Invalid OEM Id.", run("1", "-get", "K"));
        assertEquals("Incomplete input data.", run("71244", "-set", "K"));
        assertEquals("Please provide input file to be imported.", run("71244", "-imp"));
    }
}
