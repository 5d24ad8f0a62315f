/*
 * Checks that a message arriving over two reads is kept whole. A loopback server socket on a free
 * port pairs a client channel with a peer, and the peer writes part of a JSON object. The receiver
 * reads, the rest of the object follows, and after a second read the connection must hold the full
 * text.
 */
package jp.fenravia.igoan.protocol.v3;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import jp.fenravia.igoan.protocol.Receiver;
import jp.fenravia.igoan.protocol.v3.client.ClientCommManagerImpl;

/**
 * ゲームサーバとの接続からの読み取り
 */
public class ReceiverImplTest
{
  @Test
  public void aShortReadDoesNotShortenTheNextOne() throws Exception
  {
    try (ServerSocketChannel server = ServerSocketChannel.open()) {
      // Port 0 lets the system pick a free port, which is read back through getLocalAddress.
      server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
      try (SocketChannel channel = SocketChannel.open(server.getLocalAddress());
          SocketChannel peer = server.accept()) {
        ConnectionImpl connection = new ConnectionImpl();
        connection.setChannel(channel);
        Receiver receiver = new ClientCommManagerImpl().getReceiver();

        peer.write(ByteBuffer.wrap("{\"a\"".getBytes(StandardCharsets.UTF_8)));
        receiver.read(connection);
        peer.write(ByteBuffer.wrap(":1,\"b\":2}".getBytes(StandardCharsets.UTF_8)));
        // The second read must append to the first, so no byte of the rest is lost after the split
        // following "a".
        receiver.read(connection);

        assertEquals("{\"a\":1,\"b\":2}", new String(connection.getReadBytes(), StandardCharsets.UTF_8));
      }
    }
  }
}
