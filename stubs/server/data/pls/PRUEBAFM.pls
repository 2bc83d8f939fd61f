[playlist]
NumberOfEntries=2
File1=https://playerservices.streamtheworld.com/stream/PRUEBAFM_1.wav
Title1=Imagen Radio Prueba
Length1=-1
File2=https://playerservices.streamtheworld.com/stream/PRUEBAFM_2.wav
Title2=Imagen Radio Prueba
Length2=-1
Version=2
