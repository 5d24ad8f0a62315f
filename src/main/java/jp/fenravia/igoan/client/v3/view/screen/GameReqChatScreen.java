/*
 * Chat view for a pending game request. The request id comes from the model's GameConfig, and the
 * request is looked up among "user" requests first, then "room" requests. Outgoing chat is tagged
 * with that request id, chat lines come from the request's own queue, and event messages combine
 * the model-wide queue with the request's queue.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;

/**
 * 対局申請中のチャット画面
 */
public class GameReqChatScreen extends LobbyChatScreen {

	@Override
	public void clean() {
		super.clean();
	}

	/**
	 * 表示すべき対局申請を返す。
	 * @return 対局申請
	 */
	private GameReq getGameReq() {

		GameConfig gameConfig = this.getModelManager().getGameConfig();
		if (null == gameConfig) {
			return null;
		}

		// The "user" lookup wins; the "room" lookup is only the fallback and may also give null.
		GameReq gameReq = this.getModelManager().getGameReq(gameConfig.getGameReqId(), "user");
		if (null != gameReq) {
			return gameReq;
		}

		return this.getModelManager().getGameReq(gameConfig.getGameReqId(), "room");
	}

	@Override
	protected SendChatViewEvent createChatEvent() {

		SendChatViewEvent chatEvent = new SendChatViewEvent();
		GameReq gameReq = this.getGameReq();

		if (null == gameReq) {
			// No request means no chat event to send, so null is returned.
			return null;
		}

		chatEvent.setGameReqId(gameReq.getGameReqId());

		return chatEvent;
	}

	@Override
	protected Collection<ChatMesg> getChatMesg() {

		GameReq gameReq = this.getGameReq();
		if (null == gameReq) {
			// With no matching request there are no chat lines to show, so null is returned.
			return null;
		}

		return gameReq.getChatMesgQueue();
	}

	@Override
	protected Collection<EventMesg> getEventMesg() {

		// Copies the model-wide queue into a new list so appending the request's messages leaves
		// that queue unchanged; model messages come first, request messages after.
		List<EventMesg> mesgList = new ArrayList<EventMesg>(this.getModelManager().getEventMesgQueue());

		GameReq gameReq = this.getGameReq();
		if (null != gameReq) {
			mesgList.addAll(gameReq.getEventMesgQueue());
		}

		return mesgList;
	}
}
