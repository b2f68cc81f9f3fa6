// Stand-in for the part of the app's cloud server that serves one screen area: registers its actions.
package standin;

public interface Area {
    void register(StandInServer s);
}
