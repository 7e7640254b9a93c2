// Stand-in for Play services' IAccountAccessor under its shrunk name: the account a signed-in client uses.
package d3;

import android.accounts.Account;
import android.os.IInterface;

public interface f_2 extends IInterface {
    Account getAccount();
}
