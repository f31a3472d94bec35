package russ.forexgame.buts.forex_game.GetData;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Accounts.ForexAccount;

/**
 * Keeps all accounts, with their trade trackers and settings, in one file in the app's private
 * storage.
 */
public class SaveObjects {
    static String accountsFile = "forex_accounts.ser";

    public static void saveAllAccounts(Context c, ArrayList<ForexAccount> accounts) {
        try (ObjectOutputStream out = new ObjectOutputStream(c.openFileOutput(accountsFile, Context.MODE_PRIVATE))) {
            out.writeObject(accounts);
        } catch (Exception e) {
            System.out.println("couldn't save accounts!");
        }
    }

    /**
     * Returns an empty list when nothing has been saved yet or the file can't be read.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<ForexAccount> loadAllAccounts(Context c) {
        try (ObjectInputStream in = new ObjectInputStream(c.openFileInput(accountsFile))) {
            return (ArrayList<ForexAccount>) in.readObject();
        } catch (Exception e) {
            System.out.println("no saved accounts loaded");
            return new ArrayList<ForexAccount>();
        }
    }
}
