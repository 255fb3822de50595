// Stand-in for the data-binding runtime's ViewStubProxy (databinding-runtime is not served): holds
// a ViewStub until it is inflated, then binds the inflated layout for the containing binding.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub viewStub;
    private View root;
    private ViewDataBinding binding;
    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                root = inflated;
                binding = DataBindingUtil.bind(containingBinding == null ? null : containingBinding.bindingComponent,
                        inflated, stub.getLayoutResource());
                ViewStubProxy.this.viewStub = null;
                if (containingBinding != null) {
                    containingBinding.invalidateAll();
                    containingBinding.forceExecuteBindings();
                }
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public boolean isInflated() {
        return root != null;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    /** The ViewStub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
