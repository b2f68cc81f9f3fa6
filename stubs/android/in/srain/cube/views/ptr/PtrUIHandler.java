// Stand-in for ultra-ptr (in.srain.cube.views.ptr): a header told when a refresh begins and ends.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
