package com.renrolia.games.common;

/*
 * cola de eventos.
 */
public class EventQueue {

    /**
     * Each row holds the type at [0] and the parameter at [1]. popEvent returns the row itself,
     * which is reused once writing wraps round to it.
     */
    private int[][] events;//dos enteros por evento
    private int writeIndex;
    private int readIndex;
    private short capacity;

    //constructor, se crea un espacio en memoria para la cola de eventos.
    public EventQueue(short queueCapacity) {

        this.capacity = queueCapacity;

        writeIndex = 0;
        readIndex = 0;

        events = new int[queueCapacity][2];
    }

    /*
     * Inserta un evento en la cola de eventos.
     */
    public synchronized boolean pushEvent(int eventType, int eventParam) {

        // When the queue is full, push returns false and the event is dropped rather than
        // overwritten.
        if (readIndex != (writeIndex - 1)
                && !(readIndex == capacity - 1 && writeIndex == 0)) {

            events[writeIndex][0] = eventType;
            events[writeIndex][1] = eventParam;
            // Both indices move downward and wrap to capacity-1.
            writeIndex--;
            if (writeIndex < 0) {
                writeIndex = capacity - 1;
            }

            return true;

        } else {

            return false;
        }
    }

    /*
     * Retorna un arreglo de enteros con los valores de un evento
     */
    public synchronized int[] popEvent() {

        // Equal indices mean the queue is empty.
        if (readIndex == writeIndex) {
            return null;
        }

        int[] returnEvent = events[readIndex--];

        if (readIndex < 0) {
            readIndex = capacity - 1;
        }

        return returnEvent;
    }

    /*
     * Se modifican los puntos de lectura y escritura solamente.
     */
    public synchronized void clearEvents() {

        // Stored rows stay in place, and only the indices are reset.
        writeIndex = 0;
        readIndex = 0;
    }

    public void destroy() {
        events = null;
    }
}
