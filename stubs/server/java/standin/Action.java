// Stand-in for one route3 action of the app's cloud server: computes the "result" of a reply.
package standin;

import com.google.gson.JsonElement;

public interface Action {
    /** The returned element becomes "result" of {"state":"1",...}; throw Req.Fail for a failure reply. */
    JsonElement run(Req r) throws Exception;
}
