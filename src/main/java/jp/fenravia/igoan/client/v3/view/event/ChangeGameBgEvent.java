/*
 * Event named "changeGameBg" that carries one integer background number in its value map under the
 * GAME_BG key.
 */
package jp.fenravia.igoan.client.v3.view.event;

public class ChangeGameBgEvent extends MapValueViewEventImpl 
{
    public static final String GAME_BG = "gameBg";
    
    public ChangeGameBgEvent()
    {
        setName("changeGameBg");
    }
    public void setGameBg(int gameBg)
    {
        setValue(GAME_BG,gameBg);
    }
    public int getGameBg()
    {
        // The stored Integer is unboxed, so setGameBg must be called before this getter.
        return (Integer)getValue().get(GAME_BG);
    }
}
