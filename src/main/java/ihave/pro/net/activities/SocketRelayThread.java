/*
 * Copies bytes from one socket to another on its own thread until the input ends or an error
 * occurs. In raw mode each chunk is forwarded as is; otherwise a chunk whose first line starts
 * with a fixed prefix is treated as a status line, where a 200 is forwarded and any other code is
 * replaced by one of two fixed responses chosen by rewriteStatus. interrupt closes both sockets,
 * which also ends a read blocked in run. The static lastStatusCode is shared by every relay
 * thread.
 */
package ihave.pro.net.activities;

import com.panda912.muddy.ObfuscatedString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;

public final class SocketRelayThread extends Thread {
    /**
     * Set by whichever instance handled a status line most recently.
     */
    public static int lastStatusCode;
    public Socket inSocket;
    public Socket outSocket;
    public boolean rawMode;
    public boolean rewriteStatus;

    public SocketRelayThread(Socket inSocket, Socket outSocket, boolean rawMode, boolean rewriteStatus) {
        this.inSocket = inSocket;
        this.outSocket = outSocket;
        this.rawMode = rawMode;
        this.rewriteStatus = rewriteStatus;
    }

    @Override
    public final void interrupt() {
        // Closing the sockets after the interrupt flag is set makes a blocked read in run throw,
        // which the outer catch absorbs so the thread ends.
        super.interrupt();
        try {
            Socket in = this.inSocket;
            if (in != null) {
                in.close();
            }
            Socket out = this.outSocket;
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void run() {
        Socket outSocket = this.outSocket;
        Socket inSocket = this.inSocket;
        super.run();
        boolean rawMode = this.rawMode;
        // Raw mode uses a 16 KB buffer, text mode 32 KB; each read is handled as one chunk, so
        // only text at the start of a chunk is checked for a status line.
        byte[] buffer = new byte[rawMode ? 16384 : 32768];
        try {
            InputStream inputStream = inSocket.getInputStream();
            OutputStream outputStream = outSocket.getOutputStream();
            while (true) {
                int read = inputStream.read(buffer);
                // End of stream returns without closing either socket; closing is left to
                // interrupt or the error paths.
                if (read == -1) {
                    return;
                }
                try {
                    String text = new String(buffer, 0, read);
                    if (rawMode) {
                        outputStream.write(buffer, 0, read);
                        outputStream.flush();
                        continue;
                    }
                    String[] lines = text.split(new ObfuscatedString(new long[]{-6091517729199605000L, -6495308647872408465L}).toString());
                    if (lines[0].startsWith(new ObfuscatedString(new long[]{6609194448416454769L, -4752368504088341731L}).toString())) {
                        String statusLine = lines[0];
                        // Characters 9 to 11 of the first line are parsed as the code; a shorter
                        // line or non-digits there throw, and the handler below closes both
                        // sockets and ends the thread.
                        int statusCode = Integer.parseInt(statusLine.substring(9, 12));
                        AppLog.log(statusLine);
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            outputStream.write(buffer, 0, read);
                        } else {
                            // Any other status is not forwarded; a replacement response is written instead
                            AppLog.log(new ObfuscatedString(new long[]{6804131140100144091L, 7959093340945239072L, -1086871144763355983L, -6166821693445472433L, 7657817698338944673L}).toString());
                            if (rewriteStatus) {
                                AppLog.log(lines[0].split(new ObfuscatedString(new long[]{-8997333066087956085L, 6937047278770525310L}).toString())[0] + new ObfuscatedString(new long[]{2015552603521774271L, -2120586591115601282L}).toString());
                                outputStream.write(new ObfuscatedString(new long[]{-6222455403348010409L, 6301585644341053708L, -1461361359785840567L, 6706567011470561816L}).toString().getBytes());
                            } else {
                                AppLog.log(lines[0].split(new ObfuscatedString(new long[]{576851587747323391L, -4528729581236177356L}).toString())[0] + new ObfuscatedString(new long[]{6694430148745900893L, 951495170530844847L, 7509043272968699323L, 1423535793296921194L, 7788736369107442301L}).toString());
                                outputStream.write(new ObfuscatedString(new long[]{3309245189288219683L, 1684975632134515798L, 49270637713759656L, -6911550362041140238L, -2452346224817776153L, 4294684082219507946L}).toString().getBytes());
                            }
                        }
                        outputStream.flush();
                        lastStatusCode = statusCode;
                        continue;
                    }
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                } catch (Exception e) {
                    // Any exception while handling a chunk closes both sockets and returns; if
                    // closing fails, break leaves the loop, which also ends run.
                    try {
                        if (inSocket != null) {
                            inSocket.close();
                        }
                        if (outSocket != null) {
                            outSocket.close();
                        }
                        return;
                    } catch (IOException closeError) {
                        break;
                    }
                } catch (Throwable t) {
                    // Non-exception throwables close the sockets but keep looping; the next read
                    // on a closed socket then throws and the outer catch ends the thread.
                    if (inSocket != null) {
                        try {
                            inSocket.close();
                        } catch (IOException closeError) {
                            continue;
                        }
                    }
                    try {
                        if (outSocket != null) {
                            outSocket.close();
                        }
                    } catch (IOException closeError) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves both sockets null and both flags false.
     */
    public SocketRelayThread() {}
}
