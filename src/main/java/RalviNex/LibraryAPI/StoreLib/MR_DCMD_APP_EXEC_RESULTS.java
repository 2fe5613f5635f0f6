/*
 * Reads two consecutive 16-bit values, an exit code and its argument, from a byte array at a given
 * offset through NetworkToJavaConverter; the record spans four bytes, and the public setters let
 * callers overwrite either value afterwards.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_DCMD_APP_EXEC_RESULTS {

    private short exitCode;
    private short exitArg;

    public MR_DCMD_APP_EXEC_RESULTS(byte[] byteStream, int start) {

        int i = 0;

        setexitCode(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;

        setexitArg(NetworkToJavaConverter.byteArrayToShort(byteStream, start));
        start += 2;
    }

    public short getexitCode() {
        return this.exitCode;
    }

    public short getexitArg() {
        return this.exitArg;
    }

    public void setexitCode(short exitCode) {
        this.exitCode = exitCode;
    }

    public void setexitArg(short exitArg) {
        this.exitArg = exitArg;
    }
}
