/*
 * Runs on its own thread for one accepted connection. Each packet read is passed to
 * RoutingManager.routeCall, and the same packet object is then written back, so replies go out in
 * request order. An IOException on read or write ends the loop, closes the socket and lets the
 * thread finish.
 */
package Framework.Network;

import Services.NetworkPacket;
import Services.RoutingManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one connection to the framework: reads request packets, routes each one and answers it
 * on the same connection, until the connection fails.
 */
public class Worker implements Runnable
{
    private Socket socket;

    public Worker(Socket socket)
    {
        this.socket = socket;
    }

    public void run()
    {
        try
        {
            DataInputStream inputStream = new DataInputStream(socket.getInputStream());
            OutputStream outputStream = socket.getOutputStream();
            while (true)
            {
                NetworkPacket inPacket = KernelNetwork.NetworkManager.readNetworkPacketFromInputStream(inputStream);
                try
                {
                    RoutingManager.routeCall(inPacket);
                }
                catch (VivaldiFrameworkProtocolErrorException e)
                {
                    // The packet still goes back, with error 1, so the caller receives an answer
                    // for this request instead of waiting.
                    inPacket.setFrameworkError(1);
                }
                outputStream.write(inPacket.getByteArray());
                outputStream.flush();
            }
        }
        catch (IOException e)
        {
            try
            {
                socket.close();
            }
            catch (IOException ex)
            {}
        }
    }
}
