package com.talraria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Socket.IO collaboration service (CollaborationSocket): Engine.IO 4 over a
 * WebSocket on its own loopback port (the JDK HTTP server of StandInServer cannot hand over a
 * connection). A client joins the room named by its roomId query; emit() sends an event to every
 * client of a room, as the service does when a trip changes.
 */
public final class SocketRooms
{
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    /** Connected clients (after the Socket.IO connect) -> their room. */
    private final Map<Socket, String> rooms = new ConcurrentHashMap<>();

    SocketRooms() throws IOException
    {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed())
            {
                try
                {
                    Socket client = server.accept();
                    Thread t = new Thread(() -> serve(client), "stand-in-socket");
                    t.setDaemon(true);
                    t.start();
                }
                catch (IOException e)
                {
                    return;
                }
            }
        }, "stand-in-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** e.g. "http://127.0.0.1:41235", the SocketIOURL the app connects to. */
    public String url()
    {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** Whether a client has joined the room. */
    public boolean joined(String roomId)
    {
        return rooms.containsValue(roomId);
    }

    /** Sends event with data to every client of the room (a Socket.IO EVENT packet, "42[...]"). */
    public void emit(String roomId, String event, JsonElement data)
    {
        JsonArray packet = new JsonArray();
        packet.add(new JsonPrimitive(event));
        packet.add(data);
        for (Map.Entry<Socket, String> e : rooms.entrySet())
        {
            if (e.getValue().equals(roomId))
            {
                send(e.getKey(), "42" + StandInServer.GSON.toJson(packet));
            }
        }
    }

    void close()
    {
        try
        {
            server.close();
        }
        catch (IOException ignored)
        {
        }
        for (Socket s : rooms.keySet())
        {
            try
            {
                s.close();
            }
            catch (IOException ignored)
            {
            }
        }
        rooms.clear();
    }

    private void serve(Socket client)
    {
        try
        {
            InputStream in = client.getInputStream();
            String key = null, roomId = null;
            String line = readLine(in);
            String[] requestLine = line.split(" ");
            if (requestLine.length > 1 && requestLine[1].contains("?"))
            {
                for (String pair : requestLine[1].substring(requestLine[1].indexOf('?') + 1).split("&"))
                {
                    if (pair.startsWith("roomId="))
                    {
                        roomId = URLDecoder.decode(pair.substring(7), "UTF-8");
                    }
                }
            }
            while (!(line = readLine(in)).isEmpty())
            {
                if (line.toLowerCase().startsWith("sec-websocket-key:"))
                {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            OutputStream out = client.getOutputStream();
            if (key == null || roomId == null)
            {
                // Only the websocket transport is served.
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // Engine.IO open; no pings are sent, so the ping interval is long.
            send(client, "0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":600000,\"pingTimeout\":600000,\"maxPayload\":1000000}");

            DataInputStream data = new DataInputStream(in);
            while (true)
            {
                int b0 = data.readUnsignedByte(), b1 = data.readUnsignedByte();
                int opcode = b0 & 0x0f;
                long length = b1 & 0x7f;
                if (length == 126)
                {
                    length = data.readUnsignedShort();
                }
                else if (length == 127)
                {
                    length = data.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0)
                {
                    data.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++)
                {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8)
                {
                    break;
                }
                if (opcode == 9)
                {
                    frame(client, 0xA, payload);
                    continue;
                }
                String text = new String(payload, StandardCharsets.UTF_8);
                if (text.startsWith("40"))
                {
                    // Socket.IO CONNECT to the main namespace: the client is in its room.
                    rooms.put(client, roomId);
                    send(client, "40{\"sid\":\"" + UUID.randomUUID() + "\"}");
                }
                else if (text.equals("2"))
                {
                    send(client, "3");
                }
            }
        }
        catch (IOException | NoSuchAlgorithmException e)
        {
            // The client went away.
        }
        finally
        {
            rooms.remove(client);
            try
            {
                client.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
        {
            if (c != '\r')
            {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0)
        {
            throw new IOException("closed");
        }
        return line.toString("ISO-8859-1");
    }

    private static void send(Socket client, String text)
    {
        try
        {
            frame(client, 0x1, text.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ignored)
        {
            // The client went away; its reader thread removes it.
        }
    }

    /** One unmasked frame with FIN set, as a server sends it. */
    private static void frame(Socket client, int opcode, byte[] payload) throws IOException
    {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126)
        {
            f.write(payload.length);
        }
        else if (payload.length < 65536)
        {
            f.write(126);
            f.write(payload.length >>> 8);
            f.write(payload.length & 0xff);
        }
        else
        {
            f.write(127);
            for (int i = 7; i >= 0; i--)
            {
                f.write((int) (((long) payload.length >>> (8 * i)) & 0xff));
            }
        }
        f.write(payload);
        synchronized (client)
        {
            OutputStream out = client.getOutputStream();
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
