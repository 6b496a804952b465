package app.search.players;

/**
 * Doubly linked list of moves between two sentinel nodes, walked with a cursor. Cleared nodes go
 * on a free list and are reused with their Move objects, so a Move taken from the list is valid
 * only until the list is cleared.
 */
public class MoveList {

    public final ListNode head = new ListNode();
    private final ListNode tail = new ListNode();

    // Cleared nodes, chained through next.
    private ListNode free;

    // The node last returned by next(); head after rewind().
    private ListNode current;

    public int count;

    public MoveList() {
        head.next = tail;
        tail.prev = head;
        current = head;
    }

    /**
     * The sentinel after the last move, where a walk from head.next stops.
     */
    public static ListNode end(MoveList list) {
        return list.tail;
    }

    public void clear() {
        if (head.next != tail) {
            tail.prev.next = free;
            free = head.next;
            head.next = tail;
            tail.prev = head;
        }
        count = 0;
        current = head;
    }

    public boolean isEmpty() {
        return head.next == tail;
    }

    public void rewind() {
        current = head;
    }

    public boolean hasNext() {
        return current.next != tail;
    }

    public Move next() {
        current = current.next;
        return current.move;
    }

    public Move first() {
        return head.next.move;
    }

    /**
     * Takes the move last returned by next() out of the list. A following stepBack() keeps the walk
     * going with the move after it.
     */
    public void unlinkCurrent() {
        current.prev.next = current.next;
        current.next.prev = current.prev;
        count--;
    }

    public void stepBack() {
        current = current.prev;
    }

    public void addCapture(int from, int to, int fromBit, int toBit, int captured, int capturedKings) {
        link(node(from, to, fromBit, toBit, captured, capturedKings, (short) 0), tail);
    }

    /**
     * Inserts the move before the first one with a lower score. Only positive scores come here, so
     * they stay in descending order ahead of the moves added with addLast.
     */
    public void addSorted(int from, int to, int fromBit, int toBit, short score) {
        ListNode at = head.next;
        while (at != tail && at.score >= score) {
            at = at.next;
        }
        link(node(from, to, fromBit, toBit, 0, 0, score), at);
    }

    public void addLast(int from, int to, int fromBit, int toBit, short score) {
        link(node(from, to, fromBit, toBit, 0, 0, score), tail);
    }

    /**
     * Ends a generation pass: the cursor goes back before the first move.
     */
    public void finish() {
        current = head;
    }

    private ListNode node(int from, int to, int fromBit, int toBit, int captured, int capturedKings, short score) {
        ListNode node = free;
        if (node == null) {
            node = new ListNode();
            node.move = new Move(from, to, fromBit, toBit, captured, capturedKings);
        } else {
            free = node.next;
            Move move = node.move;
            move.from = from;
            move.to = to;
            move.captured = captured;
            move.kingToggle = fromBit ^ toBit ^ capturedKings;
        }
        node.score = score;
        return node;
    }

    private void link(ListNode node, ListNode before) {
        node.prev = before.prev;
        node.next = before;
        before.prev.next = node;
        before.prev = node;
        count++;
    }

    public static class ListNode {
        public ListNode next;
        public ListNode prev;
        public Move move;
        public short score;
    }
}
