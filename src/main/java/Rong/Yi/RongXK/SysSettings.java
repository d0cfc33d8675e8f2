/*
 * A mutable holder of system settings with no logic of its own; each field starts at the default
 * shown.
 */
package Rong.Yi.RongXK;

/**
 * 系统设置，保存在 rongxk 首选项中。
 */
public final class SysSettings {
	public boolean autoCheck = true;
	public int languageSelect;
	public boolean suspendLp;
	public String lpImagePath = "";
	public boolean firstRun = true;
	public boolean regFirstRun = true;
	public boolean autoBak = true;
}
