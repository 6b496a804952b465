/*
 * Keeps generated moves in a doubly linked list bounded by two empty sentinel nodes, recycling
 * removed nodes through a free list so their Move objects are overwritten instead of allocated
 * again. add appends at the tail and addFirst inserts at the head, each taking a node from the
 * free list when one is waiting; remove and clear hand nodes back to that list. Moves are read
 * either through the shared cursor (resetCursor, then hasCursor and next) or through a fresh
 * MoveIterator. partialSort reorders by the flags weight, completely for up to three moves and by
 * pulling the heaviest moves to the front for longer lists.
 */
package app.chess.search2;

import java.util.Iterator;

public class MoveBuffer implements Iterable<Move> {

    // Пустые узлы-заглушки по концам списка
    public final Node                  head; 
    public final Node                  tail;
    
    // Головной узел списка свободных узлов
    public Node                        freeList;
    
    // Курсор для перечисления ходов в буфере
    public Node                        cursor;
    
    // Количество ходов в буфере
    public int size;

    
    /**
     * Sentinels carry no move, so an empty buffer is head linked straight to tail; cursor stays
     * null until resetCursor is called.
     */
    public MoveBuffer( ) {
        head = new Node( null );
        tail = new Node( null );
        
        head.next = tail;
        tail.prev = head;
        
        size = 0;
    }
    
    public void add(
        final int  fromPos,
        final int  toPos,
        final long sourceOccup, 
        final long occupancy, 
        final long oldOccup,
        final long scanOccup
    ) {
        // Delegates with a weight of zero.
        add( fromPos, toPos, sourceOccup, occupancy, oldOccup, scanOccup, (short)0 );
    }
    
    public void add(
        final int  fromPos,
        final int  toPos,
        final long sourceOccup, 
        final long occupancy, 
        final short weight
    ) {
        // Delegates with oldOccup and scanOccup set to zero.
        add( fromPos, toPos, sourceOccup, occupancy, 0L, 0L, weight );
    }
    
    /**
     * Appends after every existing move, so moves come out in insertion order until partialSort
     * reorders them.
     */
    public void add(
        final int  fromPos,
        final int  toPos,
        final long sourceOccup, 
        final long occupancy, 
        final long oldOccup,
        final long scanOccup,
        final short weight
    ) 
    {
        // Берём пустой узел из списка свободных или создаём новый
        Node node = freeList;
        
        // A node is allocated only when the free list is empty, and the Move constructor then
        // receives all seven values as given.
        if ( node == null ) {
            node = new Node(
                new Move( 
                    fromPos,
                    toPos, 
                    sourceOccup, 
                    occupancy,
                    oldOccup, 
                    scanOccup,
                    weight
                )
            );
        }
        else {
            // A recycled node has its Move overwritten field by field: positions are cast to byte,
            // occupancy stores sourceOccup XOR occupancy XOR scanOccup, pieceBits stores oldOccup
            // and flags stores the weight. For example sourceOccup 0b1100, occupancy 0b0110 and
            // scanOccup 0 leave occupancy at 0b1010.
            freeList = node.next;
            final Move move = node.move;
            move.fromPos   = (byte)fromPos;
            move.toPos     = (byte)toPos;
            move.occupancy = sourceOccup ^ occupancy ^ scanOccup;
            move.pieceBits = oldOccup;
            move.flags     = weight;
        }
        
        // Вставляем узел в конец двусвязного списка
        node.prev = tail.prev;
        node.next = tail;
        // tail.prev still points at the old last node here, so this link must be made before
        // tail.prev is moved to the new node on the next line.
        tail.prev.next = node;
        tail.prev = node;
          
        ++size;
    }
    
    public void addFirst( 
        final int  fromPos,
        final int  toPos, 
        final long sourceOccup, 
        final long occupancy,
        final short weight
    ) {
        // Берём пустой узел из списка свободных или создаём новый
        Node node = freeList;
        
        // As in add, a node is allocated only when no freed node is waiting; addFirst always
        // stores zero for oldOccup and scanOccup.
        if ( node == null ) {
            node = new Node(
                new Move( fromPos, toPos, sourceOccup, occupancy,  0L, 0L, weight  )
            );
        }
        else {
            freeList = node.next;
            // Recycled nodes are refilled through setMove rather than the direct field writes that
            // add uses.
            node.move.setMove( 
                fromPos, 
                toPos, 
                sourceOccup, 
                occupancy,
                0L,
                0L,
                weight 
            );
        }
        
        // Вставляем узел в начало двусвязного списка
        node.next = head.next;
        // head.next is read before it is replaced two lines down, so the old first node gets
        // linked back to the new one.
        head.next.prev = node;
        node.prev = head;
        head.next = node;
        
        ++size;
    }
    
    /**
     * The node must currently be in the list; only next is rewired for the free list, and prev
     * keeps its old value until the node is reused.
     */
    public final void remove( final Node node ) {
        // Убираем узел из двусвязного списка
        node.prev.next = node.next;
        node.next.prev = node.prev;
        
        // Вставляем узел в список свободных узлов
        node.next = freeList;
        freeList  = node;
        
        --size;
    }
    
    /**
     * True until next has stepped onto tail; cursor is null before the first resetCursor and after
     * clear, and null is not tail, so resetCursor has to come first.
     */
    public boolean hasCursor() {
        return cursor != tail;
    }
    
    /**
     * Runs in constant time by splicing the whole chain onto the free list: the last real node is
     * pointed at the old free-list head and the first real node becomes the new free-list head. On
     * an empty buffer nothing changes, the cursor included.
     */
    public void clear() {
        if ( head.next != tail ) {
            // Переносим все узлы в список свободных
            tail.prev.next = freeList;
            freeList = head.next;
            
            head.next = tail;
            tail.prev = head;
            
            cursor = null;
            size = 0;
        }
    }
    
    public void resetCursor() {
        // Points at the first real node, or at tail when the buffer is empty so that hasCursor
        // reports false at once.
        cursor = head.next;
    }
    
    public Move next() {
        // Returns the move under the cursor and advances; called at tail it returns null, since
        // sentinels hold no move.
        final Move move = cursor.move;
        cursor = cursor.next;
        return move;
    }
    
    /**
     * Orders by flags, heaviest first: lists of two or three are sorted completely by swapping
     * Move references between nodes, while longer lists get their picked heavy nodes spliced in
     * front of the rest, which keep their relative order.
     */
    public void partialSort( ) {
        switch( size ) {
            case 0:
                break;
            
            case 1:
                break;
                
            case 2: {
                final Node  first   = head.next;
                final Node  last    = tail.prev;
                final Move  move1   = first.move;
                final Move  move2   = last.move;
                
                // Strictly less, so two equal weights keep their current order.
                if ( move1.flags < move2.flags ) {
                    first.move = move2;
                    last.move  = move1;
                }
                break;
            }
                
            case 3: {
                final Node     node1    = head.next;
                final Node     node2    = node1.next;
                final Node     node3    = node2.next;
                final Move     a       = node1.move;
                final Move     b       = node2.move;
                final Move     c       = node3.move;
                final short    aflags   = a.flags;
                final short    bflags   = b.flags;
                final short    cflags   = c.flags;
                
                // Расставляем три хода по убыванию веса
                if ( aflags < bflags ) {
                    // Each branch writes only the nodes whose move changes. For flags 1, 5, 3 (a <
                    // b, a < c, b >= c) the result is 5, 3, 1.
                    if ( aflags < cflags ) {
                        node3.move = a;
                        
                        if ( bflags >= cflags ) {
                            node1.move = b;
                            node2.move = c;
                        }
                        else {
                            node1.move = c;
                        }
                    }
                    else {
                        node2.move = a;
                        node1.move = b;
                    }
                }
                else {
                    // Here a >= b. For flags 4, 2, 3, c lies below a and above b, giving 4, 3, 2;
                    // when b >= c the order already holds and nothing is written.
                    if ( cflags < aflags ) {
                        if ( bflags < cflags ) {
                            node3.move = b;
                            node2.move = c;
                        }
                    }
                    else {
                        // c >= a >= b, so c moves to the front: flags 2, 1, 3 become 3, 2, 1.
                        node3.move = b;
                        node2.move = a;
                        node1.move = c;
                    }
                }

                break;
            }
                
        
            default: {
                // Ищем четыре самых сильных хода в списке
                int    lowest0 = head.next.move.flags;
                // lowest0 starts as the first weight and each later threshold as the minimum of
                // the previous one and the next weight, so lowest3 starts as the smallest of the
                // first four; a weight must beat a threshold strictly to be recorded.
                int    lowest1 = Math.min( head.next.move.flags, head.next.next.move.flags );
                int    lowest2 = Math.min( lowest1, head.next.next.next.move.flags );
                int    lowest3 = Math.min( lowest2, head.next.next.next.next.move.flags );
                
                Node   node1   = null,
                       node2   = null,
                       node3   = null,
                       node4   = null;
                
                // A node is stored in the slot whose threshold it beats, and the older finds shift
                // one slot toward node1, so node4 holds the latest node that beat lowest3. For
                // weights 1, 2, 3, 4 all thresholds start at 1, the first node records nothing,
                // and the loop ends with node2, node3 and node4 holding the nodes weighing 2, 3
                // and 4 while node1 stays null.
                for ( Node node = head.next; node != tail; node = node.next ) {
                    final int flags = node.move.flags;
                    
                    if ( flags > lowest3 ) {
                        lowest0 = lowest1;
                        lowest1 = lowest2;
                        lowest2 = lowest3;
                        lowest3 = flags;
                        
                        node1   = node2;
                        node2   = node3;
                        node3   = node4;
                        node4   = node;
                    }
                    else if ( flags > lowest2 ) {
                        lowest0 = lowest1;
                        lowest1 = lowest2;
                        lowest2 = flags;
                        
                        node1   = node2;
                        node2   = node3;
                        node3   = node;
                    }
                    else if ( flags > lowest1 ) {
                        lowest0 = lowest1;
                        lowest1 = flags;
                        
                        node1   = node2;
                        node2   = node;
                    }
                    else if ( flags > lowest0 ) {
                        lowest0 = flags;
                        
                        node1   = node;
                    }
                }
                
                // Переставляем найденные ходы в начало списка по убыванию веса
                if ( node1 != null ) {
                    // Убираем четыре найденных хода из списка
                    node1.prev.next = node1.next;
                    node1.next.prev = node1.prev;
                    
                    node2.prev.next = node2.next;
                    node2.next.prev = node2.prev;
                    
                    node3.prev.next = node3.next;
                    node3.next.prev = node3.prev;
                    
                    node4.prev.next = node4.next;
                    node4.next.prev = node4.prev;
                    
                    // After the unlinking, head.next is the first node that was not picked; the
                    // picked nodes are chained in front of it in the order node4, node3, node2,
                    // node1, and the code after the branches links node4 to head.
                    head.next.prev = node1;
                    node1.next     = head.next;
                    node1.prev     = node2;
                    node2.next     = node1;
                    node2.prev     = node3;
                    node3.next     = node2;
                    node3.prev     = node4;
                    node4.next     = node3;
                }
                else if ( node2 != null ) {
                    // Убираем три найденных хода из списка
                    node2.prev.next = node2.next;
                    node2.next.prev = node2.prev;
                    
                    node3.prev.next = node3.next;
                    node3.next.prev = node3.prev;
                    
                    node4.prev.next = node4.next;
                    node4.next.prev = node4.prev;
                    
                    // The same splice for three nodes: the 1, 2, 3, 4 trace takes this branch and
                    // ends as 4, 3, 2, 1.
                    head.next.prev = node2;
                    node2.next     = head.next;
                    node2.prev     = node3;
                    node3.next     = node2;
                    node3.prev     = node4;
                    node4.next     = node3;
                }
                else if ( node3 != null ) {
                    // Убираем два найденных хода из списка
                    node3.prev.next = node3.next;
                    node3.next.prev = node3.prev;
                    
                    node4.prev.next = node4.next;
                    node4.next.prev = node4.prev;
                    
                    head.next.prev = node3;
                    node3.next     = head.next;
                    node3.prev     = node4;
                    node4.next     = node3;
                }
                else if ( node4 != null ) {
                    // A single picked node is moved in front of the first remaining node.
                    node4.prev.next = node4.next;
                    node4.next.prev = node4.prev;
                    
                    head.next.prev = node4;
                    node4.next     = head.next;
                }
                else {
                    // Nothing beat its threshold, for example four equal weights, so the list is
                    // left as it is.
                    break;
                }
                
                // Самый сильный ход становится первым
                node4.prev = head;
                head.next  = node4;
                break;
            }
        }
    }
    
    @Override
    public void finalize( ) throws Throwable {
        // clear first moves every live node onto the free list; the loop then drops the prev links
        // of the free nodes and empties the free list.
        clear();
        
        head.next = null;
        Node node;
        
        while ( (node = freeList) != null ) {
            node.prev  = null;
            freeList   = node.next;
        }
        
        super.finalize();
    }
    
    public boolean isEmpty( ) {
        return head.next == tail;
    }

    @Override
    public Iterator<Move> iterator() {
        // Each call gets its own position, so iterating does not move the shared cursor.
        return new MoveIterator();
    }

    // Узел двусвязного списка
    public static class Node {
        public Node  next;
        public Node  prev;
        public Move  move;
        
        /**
         * Sentinel nodes are built with a null move.
         */
        public Node( final Move move ) {
            this.move = move;
        }
    }
    
    // Итератор для перечисления ходов в буфере
    public class MoveIterator implements Iterator {
        /**
         * Node to be returned by the following next call; it starts at head.next, which is tail
         * for an empty buffer.
         */
        public Node next;
        
        public MoveIterator( ) {
            next = head.next;
        }

        @Override
        public boolean hasNext() {
            return next != tail;
        }

        @Override
        public Object next() {
            // Returns the node's Move typed as Object because the class implements the raw
            // Iterator.
            final Move move = next.move;
            next = next.next;
            return move;
        }

        @Override
        public void remove() {
            // Removes the node that next would return and steps past it, not the node last
            // returned; at tail, or after next has run off the end and left null, it does nothing.
            if (next != null && next != tail ) {
                final Node node = next;
                next = next.next;
                MoveBuffer.this.remove( node );
            }
        }  
    }
}
