package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.AreaListP;

public interface UserAreaView extends ClientIdListener {
    void showUser(UserP userP);

    void showAreas(AreaListP areaListP);

    /**
     * The logout and a profile update each have their own argument-less callback.
     */
    void showLoggedOut();

    void onSuccess();
}
