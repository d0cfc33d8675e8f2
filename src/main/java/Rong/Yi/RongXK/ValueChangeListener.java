/*
 * Passes each azimuth it receives to the host's onCompassRotated without changing it.
 */
package Rong.Yi.RongXK;

/**
 * 罗盘关闭时的方位角：按角度定坐山与替卦并重排。
 */
final class ValueChangeListener implements AzimuthListener {
	final Ms host;

	ValueChangeListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onAzimuthChanged(float azimuth) {
		host.onCompassRotated(azimuth);
	}
}
