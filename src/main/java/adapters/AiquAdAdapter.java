package adapters;

import com.velvabex.gametools.ad.AdAdapter;

/**
 * The AiQu channel shows no ads, so AdAdapter's defaults stand.
 */
public class AiquAdAdapter extends AdAdapter {
    @Override
    public void init() {
    }
}
