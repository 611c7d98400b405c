/*
 * Holds a random id fixed at construction and a counter that starts at 2 and goes up by one on
 * each increment call.
 */
package com.tuya.smart.common;

public class RequestIdGenerator {
        private static final int RANDOM_RANGE = 1000000;
        private static final int RANDOM_OFFSET = 1000;
        private volatile int counter = 2;
        private final int randomId;

        public RequestIdGenerator() {
            final double random = Math.random();
            // Math.random is in [0,1), so randomId falls between 1000 and 1000999. For example,
            // 0.25 gives 250000 + 1000 = 251000.
            randomId = (int) (random * RANDOM_RANGE) + RANDOM_OFFSET;
        }

        public int getRandomId() {
            return randomId;
        }

        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public void increment() {
            counter++;
        }
    }
