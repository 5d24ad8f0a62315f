/*
 * Carries a game configuration message for the ack and notify commands, turning its JSON into a
 * Game and an optional QRankGame and back. fromSourceMessage reads the request id and init flag,
 * then hands the same JSON object to convertJsonToGame and convertJsonToQRankGame, and each of
 * these returns at once when its key is missing. toJsonObject runs the other way, writing only the
 * parts that are set, through convertGameToJsonObject and the q-rank helpers that nest config
 * entries under their keys. Parsed values live in the four fields behind the getters and setters,
 * so a response filled by setters serializes the same way as one parsed from a message.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.KomiType;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.QRankGameConfig;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameConfigResponse extends AbstractCommResponse {
    private static final Logger log = LoggerFactory.getLogger(GameConfigResponse.class);

    public static final String NAME_GAME_REQ_ID = "gameReqId";
    public static final String NAME_INIT = "init";
    public static final String NAME_GAME = "game";
    public static final String NAME_BOARD_SIZE = "boardSize";
    public static final String NAME_Q_RANK_GAME = "qRankGame";

    private int gameReqId;
    /**
     * Boxed so that a message without init leaves it null, which toJsonObject reads as "omit the
     * key"; a present value is kept as true or false.
     */
    private Boolean init;
    private Game game;
    private QRankGame qRankGame;
    
    @Override
    public boolean isValidCommand(String cmd) {
        // cmd must be non-null, since equals is called on it; every other command is rejected.
        if (cmd.equals("ack")
                || cmd.equals("notify")) {
            return true;
        }
        return false;
    }

    @Override
    public void fromSourceMessage() {
        JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
        // optInt yields 0 when gameReqId is absent or not numeric, so such a message gets id 0,
        // and toJsonObject writes that 0 back.
        setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID));
        // Checked with has so that a missing init stays null instead of becoming false, which
        // keeps absence visible on the way back out.
        if (jsonObj.has(NAME_INIT)) {
            setInit(jsonObj.optBoolean(NAME_INIT));
        }
        // Both converters read the same top-level object and do not depend on each other; a
        // JSONException from the game part stops parsing before the q-rank part is read.
        convertJsonToGame(jsonObj);
        convertJsonToQRankGame(jsonObj);
    }

    /**
     * Builds a Game from the nested game object. Each scalar field is copied only when its key is
     * present, so absent keys leave whatever a new Game starts with; the get calls throw
     * JSONException when a present value has the wrong type, and the catch below logs and rethrows
     * it.
     */
    private void convertJsonToGame(JSONObject jsonObj) {
        if (!jsonObj.has(NAME_GAME)) {
            return;
        }
        try {
            JSONObject gameObj = jsonObj.getJSONObject(NAME_GAME);
            Game game = new Game();
            if (gameObj.has("boardSize")) {
                game.setBoardSize(gameObj.getInt("boardSize"));
            }
            if (gameObj.has("handiStones")) {
                game.setHandiStones(gameObj.getInt("handiStones"));
            }
            if (gameObj.has("komiType")) {
                game.setKomiType(gameObj.optString("komiType", KomiType.BLACK_GIVE.toString()));
            }
            if (gameObj.has("komi")) {
                game.setKomi(gameObj.getInt("komi"));
            }
            if (gameObj.has("komiHalf")) {
                game.setKomiHalf(gameObj.getBoolean("komiHalf"));
            }
            if (gameObj.has("timeMethod")) {
                game.setTimeMethod(gameObj.getString("timeMethod"));
            }
            if (gameObj.has("timeLimit")) {
                game.setTimeLimit(gameObj.getInt("timeLimit"));
            }
            if (gameObj.has("extraFreq")) {
                game.setExtraFreq(gameObj.getInt("extraFreq"));
            }
            if (gameObj.has("extraTime")) {
                game.setExtraTime(gameObj.getInt("extraTime"));
            }
            if (gameObj.has("overKomi")) {
                game.setOverKomi(gameObj.getInt("overKomi"));
            }
            if (gameObj.has("overTime")) {
                game.setOverTime(gameObj.getInt("overTime"));
            }
            if (gameObj.has("turn")) {
                game.setTurn(gameObj.getString("turn"));
            }
            if (gameObj.has("rating")) {
                game.setRating(gameObj.getBoolean("rating"));
            }

            // convert editable using net.sf.json-lib
            // editable:{ "boardSize":[9,13,19],"handiStones":[]
            game.setEditable(new ArrayList<String>());
           
            // The editable list has already been replaced with an empty one, even when no editable
            // object is sent, so getEditable is non-null after parsing. Names are added in the
            // fixed order of the checks below, not the order of the JSON keys: editable {komi:[],
            // boardSize:[9,13]} yields the BOARD_SIZE name, then KOMI, with editableBoardSize
            // [9,13].
            JSONObject editableObj = gameObj.optJSONObject("editable");
            if(editableObj != null ){
            	if (editableObj.has(Game.EditItem.BOARD_SIZE.toString())) {
            		JSONArray boardSizeArray = editableObj.getJSONArray(Game.EditItem.BOARD_SIZE.toString());
            		game.getEditable().add(Game.EditItem.BOARD_SIZE.toString());
            		game.setEditableBoardSize(getEditableBoardSize(boardSizeArray));
            	}else{
            		// When editable exists but lacks the board size key, the allowed sizes become
            		// an empty list; with no editable object at all, editableBoardSize is not
            		// touched.
            		game.setEditableBoardSize(new ArrayList<Integer>());
            	}
            	if (editableObj.has(Game.EditItem.Q_RANK_GAME.toString())) {
            		game.getEditable().add(Game.EditItem.Q_RANK_GAME.toString());
            		JSONArray qRankGameArray = editableObj.getJSONArray(Game.EditItem.Q_RANK_GAME.toString());
            		// Each element is cast to Boolean, so the array must hold JSON booleans; any
            		// other type fails with ClassCastException, which the JSONException handler
            		// below neither catches nor logs.
            		List<Boolean> editableQrankGameList = new ArrayList<Boolean>(qRankGameArray.length());
            		for(int i = 0; i < qRankGameArray.length(); i++){
            			Object elementObj = qRankGameArray.get(i);
            			editableQrankGameList.add((Boolean)elementObj);
            		}
            		game.setEditableQrankGameList(editableQrankGameList);
            	}
            	if (editableObj.has(Game.EditItem.Q_RANK.toString())) {
            		game.getEditable().add(Game.EditItem.Q_RANK.toString());
            		JSONArray qRankArray = editableObj.getJSONArray(Game.EditItem.Q_RANK.toString());
            		List<Integer> editableQrankList = new ArrayList<Integer>(qRankArray.length());
            		for(int i = 0; i < qRankArray.length(); i++){
            			Object elementObj = qRankArray.get(i);
            			// Same cast rule as above, with Integer elements.
            			editableQrankList.add((Integer)elementObj);
            		}
            		game.setEditableQrankList(editableQrankList);
            	}

            	// For the remaining items only the presence of the key matters; any array values
            	// they carry are ignored.
            	if (editableObj.has(Game.EditItem.HANDI_STONES.toString())) {
            		game.getEditable().add(Game.EditItem.HANDI_STONES.toString());
            	}
            	if (editableObj.has(Game.EditItem.KOMI_TYPE.toString())) {
            		game.getEditable().add(Game.EditItem.KOMI_TYPE.toString());
            	}
            	if (editableObj.has(Game.EditItem.KOMI.toString())) {
            		game.getEditable().add(Game.EditItem.KOMI.toString());
            	}
            	if (editableObj.has(Game.EditItem.KOMI_HALF.toString())) {
            		game.getEditable().add(Game.EditItem.KOMI_HALF.toString());
            	}
            	if (editableObj.has(Game.EditItem.TIME_METHOD.toString())) {
            		game.getEditable().add(Game.EditItem.TIME_METHOD.toString());
            	}            
            	if (editableObj.has(Game.EditItem.TIME_LIMIT.toString())) {
            		game.getEditable().add(Game.EditItem.TIME_LIMIT.toString());
            	}
            	if (editableObj.has(Game.EditItem.EXTRA_FREQ.toString())) {
            		game.getEditable().add(Game.EditItem.EXTRA_FREQ.toString());
            	}         
            	if (editableObj.has(Game.EditItem.EXTRA_TIME.toString())) {
            		game.getEditable().add(Game.EditItem.EXTRA_TIME.toString());
            	}
            	if (editableObj.has(Game.EditItem.OVER_KOMI.toString())) {
            		game.getEditable().add(Game.EditItem.OVER_KOMI.toString());
            	}         
            	if (editableObj.has(Game.EditItem.OVER_TIME.toString())) {
            		game.getEditable().add(Game.EditItem.OVER_TIME.toString());
            	}
            	if (editableObj.has(Game.EditItem.MY_TURN.toString())) {
            		game.getEditable().add(Game.EditItem.MY_TURN.toString());
            	}  
            	if (editableObj.has(Game.EditItem.RATING.toString())) {
            		game.getEditable().add(Game.EditItem.RATING.toString());
            	}  
            }
            // Unlike the fields above, qRankGame is always set: optBoolean gives false when the
            // key is absent.
            game.setqRankGame(gameObj.optBoolean("qRankGame"));
            // The response's game is replaced only after the whole object has parsed, so a failure
            // leaves the earlier value in place.
            setGame(game);       

        } catch (JSONException e) {
            // The warning covers any JSONException in the block, including a present field of the
            // wrong type, not only a missing game object; rethrowing lets the caller see the
            // failure.
            if (log.isWarnEnabled()) {
                log.warn("No game found."
                        + " message: " + getSourceMessage().getMessageAsString());
            }
            throw e;
        }
    }
    
    /**
     * Reads the qRankGame object into a QRankGame, with qRank falling back to 0 through optInt.
     * The new object is stored on the response before its fields are filled, so a JSONException
     * part-way leaves a partly filled QRankGame set.
     */
    private void convertJsonToQRankGame(JSONObject jsonObj) {
        if (!jsonObj.has(NAME_Q_RANK_GAME)) {
            return;
        }

        JSONObject jsonqRankGame = jsonObj.getJSONObject(NAME_Q_RANK_GAME);
        QRankGame qrankGame = new QRankGame();
        setqRankGame(qrankGame);
        qrankGame.setqRank(jsonqRankGame.optInt("qRank"));
        if (jsonqRankGame.has("config")) {
            JSONObject jsonQRankGameConfig = jsonqRankGame.getJSONObject("config");
            qrankGame.setQRankGameConfig(new QRankGameConfig());
            // An empty config object gives a QRankGameConfig whose map is never created here;
            // convertQRankGameConfigToJsonObject treats a null map and an empty map alike.
            if (!jsonQRankGameConfig.isEmpty()) {
                qrankGame.getQRankGameConfig().setConfigMap(new HashMap<String, Game>(jsonQRankGameConfig.length()));
                Iterator keys = jsonQRankGameConfig.keys();
                while (keys.hasNext()) {
                    // Unlike the main game, every config entry must carry boardSize, handiStones,
                    // komi, komiType and komiHalf; the get calls throw JSONException otherwise,
                    // and nothing in this method catches it.
                    String setKey = (String)keys.next();
                    Game game = new Game();
                    JSONObject jsonConfig = jsonQRankGameConfig.getJSONObject(setKey);
                    game.setBoardSize(jsonConfig.getInt("boardSize"));
                    game.setHandiStones(jsonConfig.getInt("handiStones"));
                    game.setKomi(jsonConfig.getInt("komi"));
                    game.setKomiType(jsonConfig.getString("komiType"));
                    game.setKomiHalf(jsonConfig.getBoolean("komiHalf"));
                    qrankGame.getQRankGameConfig().getConfigMap().put(setKey, game);
                }
            }
        }
    }

    /**
     * Casts each element to Integer, so non-integer elements throw ClassCastException. An empty
     * array returns Collections.emptyList(), which is immutable, so the result must not be added
     * to in that case; a non-empty array gives a new ArrayList.
     */
    private List<Integer> getEditableBoardSize(JSONArray boardSizeArray){
    	if(boardSizeArray.isEmpty()){
    		return Collections.emptyList();
    	}
    	ArrayList<Integer> editableBoardSizeList = new ArrayList<Integer>();
    	for(int i = 0; i < boardSizeArray.length(); i++){
    		Object size = boardSizeArray.get(i);
    		Integer boardSize = (Integer)size;
    		editableBoardSizeList.add(boardSize);
    	}
    	return editableBoardSizeList;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObj = super.toJsonObject();
        // gameReqId is always written, as 0 if it was never set; init, game and qRankGame are
        // written only when non-null.
        jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
        if (null != isInit()) {
            jsonObj.put(NAME_INIT, isInit());
        }
        if (null != getGame()) {
            jsonObj.put(NAME_GAME, convertGameToJsonObject());
        }
        if (null != getqRankGame()) {
            jsonObj.put(NAME_Q_RANK_GAME, convertQRankGameToJsonObject());
        }
        return jsonObj;
    }
    
    /**
     * Writes the same five fields that convertJsonToQRankGame requires when reading, so entries
     * round-trip; komiType is written here even when it equals the default, unlike in
     * convertGameToJsonObject.
     */
    private JSONObject convertQRankGameConfigQRankToJsonObject(Game game) {
        JSONObject obj = new JSONObject();
        obj.put("boardSize", game.getBoardSize());
        obj.put("handiStones", game.getHandiStones());
        obj.put("komiType", game.getKomiType());
        obj.put("komi", game.getKomi());
        obj.put("komiHalf", game.isKomiHalf());
        return obj;
    }

    private JSONObject convertQRankGameConfigToJsonObject() {
        // Returns null when there is no config, no map or an empty map, so
        // convertQRankGameToJsonObject passes a null config to put in all three cases.
        if ((null == getqRankGame().getQRankGameConfig())
                || (null == getqRankGame().getQRankGameConfig().getConfigMap())
                || (getqRankGame().getQRankGameConfig().getConfigMap().isEmpty())) {
            return null;
        }
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Game> entry : getqRankGame().getQRankGameConfig().getConfigMap().entrySet()) {
            obj.put(entry.getKey(), convertQRankGameConfigQRankToJsonObject(entry.getValue()));
        }
        return obj;
    }

    /**
     * getqRankGame() must be non-null, which toJsonObject checks before calling.
     */
    private JSONObject convertQRankGameToJsonObject() {
        JSONObject obj = new JSONObject();
        obj.put("qRank", getqRankGame().getqRank());
        obj.put("config", convertQRankGameConfigToJsonObject());
        return obj;
    }

    /**
     * Writes every scalar field of the game unconditionally except komiType; getGame() must be
     * non-null, as toJsonObject ensures.
     */
    private JSONObject convertGameToJsonObject() {
        JSONObject obj = new JSONObject();
        obj.put("boardSize", getGame().getBoardSize());
        obj.put("handiStones", getGame().getHandiStones());
        obj.put("komi", getGame().getKomi());
        obj.put("komiHalf", getGame().isKomiHalf());
        obj.put("timeMethod", getGame().getTimeMethod());
        obj.put("timeLimit", getGame().getTimeLimit());
        obj.put("extraFreq", getGame().getExtraFreq());
        obj.put("extraTime", getGame().getExtraTime());
        obj.put("overKomi", getGame().getOverKomi());
        obj.put("overTime", getGame().getOverTime());
        obj.put("turn", getGame().getTurn());
        obj.put("rating", getGame().isRating());
        // editable using net.sf.json-lib
        JSONObject editableObj = new JSONObject();
        // Every editable item name becomes a key with an empty array. Only the board size entry is
        // then filled from editableBoardSize; the q-rank and q-rank-game lists parsed from
        // incoming editable arrays are not written back, so those arrays go out empty.
        if (null != getGame().getEditable()) {
        	for (String editable : getGame().getEditable()) {
        		editableObj.put(editable, new ArrayList());               
        	}
        }
        // boardSize
        if (editableObj.has(Game.EditItem.BOARD_SIZE.toString())) {
        	JSONArray boardSizeArray = editableObj.getJSONArray(Game.EditItem.BOARD_SIZE.toString());
        	if (null != getGame().getEditableBoardSize()) {
        		for (Integer size : getGame().getEditableBoardSize()) {
        			boardSizeArray.put(size);
        		}
        	}
        }
	    // editableObj is never null here, so the editable key is written even when it holds no
	    // entries.
	    obj.putOpt("editable", editableObj);

        // equals is called on the default constant, so a null komiType also counts as different
        // and reaches put.
        if (!Game.DEFAULT_KOMI_TYPE.equals(getGame().getKomiType())) {
	        obj.put("komiType", getGame().getKomiType());
	    }
        return obj;
    }

    public int getGameReqId() {
        return gameReqId;
    }

    public void setGameReqId(int gameReqId) {
        this.gameReqId = gameReqId;
    }
    
    public Boolean isInit() {
        return init;
    }

    public void setInit(Boolean init) {
        this.init = init;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public QRankGame getqRankGame() {
        return qRankGame;
    }

    public void setqRankGame(QRankGame qRankGame) {
        this.qRankGame = qRankGame;
    }
}
