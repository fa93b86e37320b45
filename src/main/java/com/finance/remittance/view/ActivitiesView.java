package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.bean.ActivitiesB;

public interface ActivitiesView extends ClientIdListener {
    void showUser(UserP userP);
    void showServicePhone(String phone);
    /**
     * The high-award users have been loaded into the presenter's list.
     */
    void showHighAwardUsers();
    void showActivity(ActivitiesB activitiesB);
}
