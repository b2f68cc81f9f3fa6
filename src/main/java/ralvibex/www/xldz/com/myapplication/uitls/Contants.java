/*
 * Two groups of shared int codes, one numbered 0 to 4 and one 0 to 3, so equal values recur and
 * only mean something within their group.
 */
package ralvibex.www.xldz.com.myapplication.uitls;

/**
 * 常量
 */
public interface Contants {

    int WindMachine = 0;
    int VRV = 1;
    int NewWindMachine = 2;
    int HotRecoveryNewWindMachine = 3;
    int CombAirConditioner = 4;

    int AriConditionerNotify = 0;
    int QueryAriConditionerState = 1;
    int QueryTaskState = 2;
    int HideLoadingDialog = 3;
}
