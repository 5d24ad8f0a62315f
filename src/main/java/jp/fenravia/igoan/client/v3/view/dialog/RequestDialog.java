/*
 * Turns the GameReq held in the dialog info into the dialog's display state and into answer or
 * cancel events. clean resolves the opponent and the localized request name, then stores the
 * request. getComponent, getAnswerViewEvent and getCancelViewEvent return null while no request is
 * stored, so clean must run first, and a request it rejects leaves the dialog empty. The target
 * type "user" or "room" decides whether the request id is sent as a game request id or as a room
 * id.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.GameReqDialogInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.SendAnswerViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendCancelViewEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * リクエストダイアログ.
 *
 */
public class RequestDialog extends AbstractRequestDialog
{

    /** ゲームリクエスト */
    private GameReq gameReq;


    @Override
    public void clean() {
        // Cleared first so that any early return below leaves no request from an earlier display.
        this.setGameReq(null);

        if (!(this.getDialogInfo() instanceof GameReqDialogInfo)) {
            return;
        }
        GameReq gameReq = ((GameReqDialogInfo)this.getDialogInfo()).getGameReq();
        if (null == gameReq) {
            return;
        }
        // The opponent is resolved by target type: for "user" it is the request's user, for "room"
        // the other player in that room.
        this.setOpponent(null);
        if ("user".equals(gameReq.getToType())) {
            this.setOpponent(gameReq.getUser());
        } else if ("room".equals(gameReq.getToType())) {
            // For room requests the request id doubles as the room id. If that room is not
            // entered, the request is not stored, so getComponent returns null.
            Room room = this.getModelManager().getEnteredRoom(gameReq.getGameReqId());
            if (null == room) {
                return;
            }
            // The opponent is chosen relative to the logged-in user's id.
            User own = this.getModelManager().getUser();
            this.setOpponent(room.getOpponentPlayer(own.getId()));
        } else {
            // Any other target type leaves the request unset.
            return;
        }
        this.setGameReq(gameReq);

        // Maps the request type to its message resource. An unknown type gets an empty name, but
        // the request is still shown.
        if ("game".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_GAME.getName()));
        } else if ("fixMove".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_FIX_MOVE.getName()));
        } else if ("suspGame".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_SUSP_GAME.getName()));
        } else if ("stopGame".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_STOP_GAME.getName()));
        } else if ("endGame".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_END_GAME.getName()));
        } else if ("noMatch".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_NO_MATCH.getName()));
        } else if ("restartGame".equals(gameReq.getType())) {
            this.setReqName(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.REQ_TYPE_RESTART_GAME.getName()));
        } else {
            this.setReqName("");
        }

        // Runs last, after the opponent and request name have been set.
        this.setFormatedText();
    }


    @Override
    public JComponent getComponent() {
        // Returning null tells the caller that there is nothing to show for this dialog info.
        if (null == this.getGameReq()) {
            return null;
        }
        return super.getComponent();
    }


    @Override
    public ViewEvent getAnswerViewEvent() {
        if (null == this.getGameReq()) {
            return null;
        }
        SendAnswerViewEvent event = new SendAnswerViewEvent();
        event.setGameReqType(this.getGameReq().getType());
        // The same id is routed by target type. For example, a "room" request with id 12 gives an
        // event with room id 12 and no game request id set.
        if ("user".equals(this.getGameReq().getToType())) {
            event.setGameReqId(this.getGameReq().getGameReqId());
        } else if ("room".equals(this.getGameReq().getToType())) {
            event.setRoomId(this.getGameReq().getGameReqId());
        } else {
            return null;
        }
        // Only fixMove requests carry the proposed move.
        if ("fixMove".equals(this.getGameReq().getType())) {
            event.setMove(this.getGameReq().getFixMove());
        }
        return event;
    }


    @Override
    public ViewEvent getCancelViewEvent() {
        if (null == this.getGameReq()) {
            return null;
        }
        // Mirrors the answer event with a SendCancelViewEvent, using the same id routing and the
        // same fixMove rule.
        SendCancelViewEvent event = new SendCancelViewEvent();
        event.setGameReqType(this.getGameReq().getType());
        if ("user".equals(this.getGameReq().getToType())) {
            event.setGameReqId(this.getGameReq().getGameReqId());
        } else if ("room".equals(this.getGameReq().getToType())) {
            event.setRoomId(this.getGameReq().getGameReqId());
        } else {
            return null;
        }
        if ("fixMove".equals(this.getGameReq().getType())) {
            event.setMove(this.getGameReq().getFixMove());
        }
        return event;
    }


    /**
     * ゲームリクエストを取得する.
     *
     * @return ゲームリクエスト
     */
    public GameReq getGameReq() {
        return gameReq;
    }


    /**
     * ゲームリクエストを設定する.
     *
     * @param gameReq ゲームリクエスト
     */
    public void setGameReq(GameReq gameReq) {
        this.gameReq = gameReq;
    }
}
