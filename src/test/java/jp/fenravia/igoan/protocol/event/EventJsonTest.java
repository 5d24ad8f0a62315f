/*
 * Checks that protocol events survive a round trip as JSON. Each test builds an event and turns it
 * into JSON, then wire writes that JSON to a string in one MessageImpl and parses a second
 * MessageImpl from that string. A fresh event is then filled from the received message with
 * setSourceMessage followed by fromSourceMessage. The tests check that set fields read back, that
 * unset optional parts stay null, and that a message with no room id makes reading throw
 * JSONException.
 */
package jp.fenravia.igoan.protocol.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * イベントを JSON に書き出し、受信時と同じ手順（文字列 → MessageImpl → fromSourceMessage）で読み戻す。
 */
public class EventJsonTest {

	/** Sends json as the sender does and parses it as the receiver does. */
	private static Message wire(JSONObject json) {
		// The string form exists only after convertJsonToString, so it must run before
		// getMessageAsString.
		MessageImpl sent = new MessageImpl();
		sent.setMessage(json);
		sent.convertJsonToString();

		// A separate instance that receives only the string, so the reading side gets nothing from
		// the sender's JSON object.
		MessageImpl received = new MessageImpl();
		received.setMessage(sent.getMessageAsString());
		received.convertStringToJson();
		return received;
	}

	private static User user(int id, String name) {
		User user = new User();
		user.setId(id);
		user.setName(name);
		// Rank and status are fixed, so the users built here differ only in id and name.
		user.setIgoRank("3k");
		user.setStatus("onGame");
		return user;
	}

	@Test
	public void gameMoveRequestOnTheCommonBoardReadsBack() {
		Move move = new Move();
		move.setNum(3);
		move.setTurn("black");
		move.setPos(40);
		move.setElapsed(12);
		GameMoveRequest request = new GameMoveRequest();
		request.setCmd("send");
		request.setObjectType(CommEvent.OBJ_GAME_MOVE);
		request.setRoomId(7);
		request.setUserId(5);
		request.setBoardType(BoardType.COMMON);
		request.setMove(move);

		GameMoveRequest read = new GameMoveRequest();
		read.setSourceMessage(wire(request.toJsonObject()));
		read.fromSourceMessage();

		assertEquals(7, read.getRoomId());
		assertEquals(5, read.getUserId());
		assertEquals(BoardType.COMMON, read.getBoardType());
		assertEquals(3, read.getMove().getNum());
		assertEquals("black", read.getMove().getTurn());
		assertEquals(40, read.getMove().getPos());
		assertEquals(12, read.getMove().getElapsed());
		// No effect was set on the move, so none must appear after reading.
		assertNull(read.getMove().getEffect());
	}

	@Test(expected = JSONException.class)
	public void gameMoveRequestWithoutRoomIsRejected() {
		GameMoveRequest read = new GameMoveRequest();
		// The move has no room id, and the test passes only if one of these steps throws
		// JSONException.
		read.setSourceMessage(wire(JSONObject.fromString(
				"{\"cmd\":\"send\",\"objType\":\"gameMove\",\"move\":{\"num\":1,\"pos\":-1}}")));
		read.fromSourceMessage();
	}

	@Test
	public void gameReqRequestWithOnlyACompeReadsBack() {
		GameReqRequest request = new GameReqRequest();
		request.setCmd("send");
		request.setObjectType(CommEvent.OBJ_GAME_REQ);
		// Only the competition id is set; there is no opponent.
		request.setCompeId(8);

		GameReqRequest read = new GameReqRequest();
		read.setSourceMessage(wire(request.toJsonObject()));
		read.fromSourceMessage();

		assertEquals(8, read.getCompeId());
		// An opponent that was never set must read back as null, not as an empty user.
		assertNull(read.getOpponent());
	}

	@Test
	public void roomInfoNotifyReadsBackRoomGameAndMembers() {
		Room room = new Room();
		room.setId(12);
		room.setType("game");
		room.setComment("welcome");
		room.setEnterLock("ask");
		room.setOwner(user(3, "alice"));
		User opponent = new User();
		// This opponent has only a rank range, which is the part the assertions check.
		opponent.setMaxIgoRank("1d");
		opponent.setMinIgoRank("5k");
		room.setOpponent(opponent);
		Game game = new Game();
		game.setId(99);
		game.setBoardSize(19);
		game.setTimeMethod("canadian");
		game.setTimeLimit(600);
		game.setKomiType("whiteGive");
		room.setGame(game);
		User player = user(3, "alice");
		player.setTurn("black");
		room.setPlayers(Arrays.asList(player));
		room.setWatchers(Arrays.asList(user(4, "bob")));
		RoomInfoResponse response = new RoomInfoResponse();
		response.setCmd("notify");
		response.setObjectType(CommEvent.OBJ_ROOM_INFO);
		// With a request id and status code set, the received message is expected to count as a
		// response.
		response.setReqId(5);
		response.setStatCode(200);
		response.setRoom(room);

		Message message = wire(response.toJsonObject());
		assertTrue(((MessageImpl) message).isResponseMessage());
		RoomInfoResponse read = new RoomInfoResponse();
		// The reader is given the same cmd as the sender before it reads.
		read.setCmd("notify");
		read.setSourceMessage(message);
		read.fromSourceMessage();

		Room readRoom = read.getRoom();
		assertEquals(12, readRoom.getId());
		assertEquals("game", readRoom.getType());
		assertEquals("welcome", readRoom.getComment());
		assertEquals("ask", readRoom.getEnterLock());
		assertEquals("alice", readRoom.getOwner().getName());
		assertEquals("1d", readRoom.getOpponent().getMaxIgoRank());
		assertEquals(99, readRoom.getGame().getId());
		assertEquals("canadian", readRoom.getGame().getTimeMethod());
		assertEquals("whiteGive", readRoom.getGame().getKomiType());
		// The list keeps its one player, along with the turn set on it.
		User readPlayer = readRoom.getPlayers().get(0);
		assertEquals("black", readPlayer.getTurn());
		assertEquals(3, readPlayer.getId());
		assertEquals("bob", readRoom.getWatchers().get(0).getName());
	}
}
