/*
 * Keys SimCards by slot index in a HashMap; putSlot replaces an existing card, and storing null
 * makes hasSlot true while getSlot returns null.
 */
package app.sim;

import app.apdu.SimCard;

import java.util.HashMap;
import java.util.Map;

public class CardSlotMap {
    public final Map<Integer, SimCard> slots = new HashMap<Integer, SimCard>();
    public SimCard getSlot(int i) { return slots.get(i); }
    public boolean hasSlot(int i) { return slots.containsKey(i); }
    public void putSlot(int i, SimCard card) { slots.put(i, card); }
    public void removeSlot(int i) { slots.remove(i); }
}
