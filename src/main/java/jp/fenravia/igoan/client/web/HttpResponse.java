/*
 * Holds a received status code and the raw entity bytes. It decodes those bytes with the given
 * charset before parsing them as a JSON object or array. setCharset must be called before either
 * JSON getter, because Charset.forName rejects a null name.
 */
package jp.fenravia.igoan.client.web;

import java.nio.charset.Charset;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * HTTPレスポンス
 */
public class HttpResponse {

    /**
     * ステータスコード
     */
    private int statusCode;

    /**
     * エンティティ
     */
    private byte[] entity;

    /**
     * エンティティの文字エンコーディング
     */
    private String charset;

    /**
     * エンティティをJSONオブジェクトとして取得する。
     * @return JSONオブジェクト
     */
    public JSONObject getEntityAsJsonObject() {
        // The whole entity is decoded in one go, so it must hold complete JSON.
        return JSONObject.fromString(new String(entity, Charset.forName(charset)));
    }

    /**
     * エンティティをJSON配列として取得する。
     * @return JSON配列
     */
    public JSONArray getEntityAsJsonArray() {
        return JSONArray.fromString(new String(entity, Charset.forName(charset)));
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getEntity() {
        return entity;
    }

    public void setEntity(byte[] entity) {
        this.entity = entity;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
