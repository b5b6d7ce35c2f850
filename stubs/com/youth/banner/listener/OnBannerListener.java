// Stand-in for Banner 1.x's OnBannerListener (com.youth.banner.listener), which no registry serves:
// told which image (0-based, in setImages order) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
