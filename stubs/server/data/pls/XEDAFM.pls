[playlist]
NumberOfEntries=2
File1=https://playerservices.streamtheworld.com/stream/XEDAFM_1.wav
Title1=Imagen Radio 90.5 Mexico
Length1=-1
File2=https://playerservices.streamtheworld.com/stream/XEDAFM_2.wav
Title2=Imagen Radio 90.5 Mexico
Length2=-1
Version=2
