package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.UserP;

public interface UserInfoView extends ClientIdListener {
    void showUser(UserP userP);

    /**
     * A page of commission records has arrived, with or without rows.
     */
    void showCommissions();
}
