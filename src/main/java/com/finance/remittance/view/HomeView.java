package com.finance.remittance.view;

import com.app.baseproduct.callback.ClientIdListener;
import com.app.baseproduct.model.protocol.HotInfoP;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.app.baseproduct.model.protocol.bean.BannerB;

import java.util.List;

/**
 * Banners, hot info, the featured loans and the featured credit cards each arrive through their
 * own call.
 */
public interface HomeView extends ClientIdListener {

    void showBanners(List<BannerB> banners);

    void showHotInfo(HotInfoP hotInfoP);

    void showFeaturedProduct(LoanProductP loanProductP);

    void showFeaturedCreditCards(LoanProductP loanProductP);
}
