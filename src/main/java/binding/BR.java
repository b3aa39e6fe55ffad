/*
 * Data binding variable ids shared by the generated bindings in this package. setVariable compares
 * the id it receives against these constants, and the binding classes pass them to
 * notifyPropertyChanged. Each name has its own number from 0 to 48, so one id names one variable
 * across all layouts. _all at 0 is the data binding id that stands for every property at once.
 */
package binding;

public class BR {
  public static final int _all = 0;

  public static final int actionItem = 1;

  public static final int attachment = 2;

  public static final int button = 3;

  public static final int cartItem = 4;

  public static final int channelColumnInfo = 5;

  public static final int checkable = 6;

  public static final int confirmGood = 7;

  /**
   * The numbers do not follow the alphabetical order of the names (controlStatus is 25, item is
   * 8), so code must use the constants and never rely on their raw values.
   */
  public static final int controlStatus = 25;

  public static final int data = 9;

  public static final int dep = 10;

  public static final int detail = 11;

  public static final int detailModel = 12;

  public static final int driver = 13;

  public static final int duty = 14;

  public static final int dutyFlag = 15;

  public static final int editable = 16;

  public static final int effShow = 17;

  public static final int employee = 18;

  public static final int folderDoc = 19;

  public static final int footer = 20;

  public static final int goods = 21;

  public static final int goodsCount = 22;

  public static final int header = 26;

  public static final int info = 24;

  public static final int item = 8;

  public static final int menu = 23;

  public static final int messageItem = 27;

  public static final int model = 28;

  public static final int notificationInfo = 29;

  public static final int order = 30;

  public static final int orderDetail = 31;

  public static final int outHistory = 32;

  public static final int personInfo = 33;

  public static final int primaryEnabled = 34;

  public static final int record = 35;

  public static final int refreshing = 36;

  public static final int room = 37;

  public static final int searchItem = 38;

  public static final int secondaryEnabled = 39;

  public static final int sectionHeader = 40;

  public static final int selected = 41;

  public static final int shop = 42;

  public static final int shopName = 43;

  public static final int status = 44;

  public static final int statusItem = 45;

  public static final int summary = 46;

  public static final int totalPrice = 47;

  public static final int viewModel = 48;
}
