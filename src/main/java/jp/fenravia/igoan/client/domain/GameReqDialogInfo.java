/*
 * Wraps a GameReq for the dialog layer and decides whether two dialogs concern the same game
 * request: the DialogInfo overload rejects null and other dialog kinds, then hands off to the
 * GameReq overload, which compares the destination type and the request id.
 */
package jp.fenravia.igoan.client.domain;

public class GameReqDialogInfo extends DialogInfo {

    private GameReq gameReq;

    @Override
    public boolean matches(DialogInfo other) {
        if (null == other) {
            return false;
        }
        if (!(other instanceof GameReqDialogInfo)) {
            return false;
        }
        GameReq otherGameReq = ((GameReqDialogInfo)other).getGameReq();

        return this.matches(otherGameReq);
    }

    public boolean matches(GameReq otherGameReq) {
        if (null == this.getGameReq()) {
            return false;
        }
        if (null == otherGameReq) {
            return false;
        }
        // Ids are compared only within one toType, so a user request and a room request that share
        // an id never match.
        if (!this.getGameReq().getToType().equals(otherGameReq.getToType())) {
            return false;
        }
        return this.getGameReq().getGameReqId() == otherGameReq.getGameReqId();
    }

    /**
     * @return the gameReq
     */
    public GameReq getGameReq() {
        return gameReq;
    }

    /**
     * @param gameReq the gameReq to set
     */
    public void setGameReq(GameReq gameReq) {
        this.gameReq = gameReq;
    }

}
