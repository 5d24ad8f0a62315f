/*
 * Carries one game server's listing data: host and port, a display name, user and room counts, and
 * a status string, each set and read through plain accessors with no validation.
 */
package jp.fenravia.igoan.client.domain;

/**
 * 対局サーバの情報を表す。
 */
public class GameServer {

    // サーバが正常動作中
    public static final String STATUS_UP = "up";

    // サーバが停止している
    public static final String STATUS_DOWN = "down";

    // サーバが無効になっている
    public static final String STATUS_DISABLED = "disabled";

    // サーバの最大同時接続ユーザ数を超えている
    public static final String STATUS_OVER_LIMIT = "overLimit";

    /**
     * hostName and hostPort are stored apart from dispName, so the label shown for a server can
     * differ from its address.
     */
    private String hostName;

    private int hostPort;

    private String dispName;

    private int numUsers;

    private int numRooms;

    /**
     * The STATUS_ constants above are the status values this class names; setStatus stores any
     * string unchecked, null included.
     */
    private String status;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getHostPort() {
        return hostPort;
    }

    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public int getNumUsers() {
        return numUsers;
    }

    public void setNumUsers(int numUsers) {
        this.numUsers = numUsers;
    }

    public int getNumRooms() {
        return numRooms;
    }

    public void setNumRooms(int numRooms) {
        this.numRooms = numRooms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
