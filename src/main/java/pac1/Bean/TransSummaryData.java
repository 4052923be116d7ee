package pac1.Bean;

/**
 * Holder of a test run's transaction summary; the transaction detail window creates one and reads
 * its rows from the server.
 */
public class TransSummaryData
{
}
