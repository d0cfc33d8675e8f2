package Rong.Yi.RongXK;

/**
 * 接收一对 long 值的回调。
 */
interface LongPairHandler {
	int apply(long first, long second);
}
