/*
 * Stateless class whose accumulate method takes three occupancy bitmasks and has an empty body.
 */
package app.chess.search2;

public class Accumulator {
    public Accumulator(){}
    
    public void accumulate( final long sourceOccup, final long occupancy, final long oldOccup ) {}
}
